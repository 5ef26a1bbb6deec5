/*
 * Loads one unlock sample into a single-stream SoundPool when constructed and plays it on request
 * while sound is enabled. A release asked for before the load finishes is recorded and carried out
 * from onLoadComplete.
 */
package com.lge.crystal;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zalvabex.common.settings.SoundActivity;
import com.zalvabex.optimus.R;

public class CrystalSoundPlayer implements SoundPool.OnLoadCompleteListener {

	private Context context = null;

	private boolean loaded = false;

	private boolean pendingRelease = false;

	/**
	 * Stays false until refreshEnabled runs, so playSound does nothing before that.
	 */
	private boolean enabled = false;

	private SoundPool soundPool = null;
	private int soundId = 0;

	public CrystalSoundPlayer(Context context) {
		this.context = context;
		load();
	}

	private void load() {
		// At most one stream plays at a time, on the system stream.
		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);

		soundPool.setOnLoadCompleteListener(this);

		soundId = soundPool.load(context, R.raw.crystal_unlock, 1);
	}

	public void refreshEnabled() {
		enabled = SoundActivity.isSoundEnabled(context);
	}

	/**
	 * Only action 0 makes a sound. Both channels use the volume from the settings.
	 */
	public void playSound(int action) {
		if ((soundPool == null) || (!enabled))
			return;

		switch (action) {
		case 0:
			soundPool.play(soundId, SoundActivity.getVolume(context), SoundActivity.getVolume(context), 0, 0, 1);
			break;
		}
	}

	public void release() {
		// Before the load completes, the release is only recorded, and onLoadComplete calls this
		// method again once the sample has loaded.
		if (loaded) {
			if (soundPool != null) {
				soundPool.release();
				soundPool.setOnLoadCompleteListener(null);
				soundPool = null;
			}

			pendingRelease = false;
		} else {
			pendingRelease = true;
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Other sample ids are ignored; only the unlock sample marks the pool as loaded.
		if (soundId == sampleId) {
			loaded = true;
			if (pendingRelease) {
				release();
			}
		}

	}
}
