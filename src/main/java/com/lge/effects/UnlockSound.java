/*
 * Loads a single unlock sound into a one-stream SoundPool on the system stream. It plays only when
 * the sound setting, read by refreshSoundEnabled, is on. Loading completes asynchronously, so a
 * release requested before the sample has loaded is recorded and carried out in onLoadComplete.
 */
package com.lge.effects;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zalvabex.common.settings.SoundActivity;
import com.zalvabex.optimus.R;

/**
 * @class UnlockSound.java
 * @brief The class for sound handling
 * 
 */
public class UnlockSound implements SoundPool.OnLoadCompleteListener {
	private Context mContext = null;

	/**
	 * Stays false until refreshSoundEnabled runs, so playSound is silent before then.
	 */
	private boolean mSoundEnabled;
	private boolean mIsSoundLoaded = false;
	private boolean mNeedToReleaseSound = false;

	private SoundPool mSoundPool = null;

	private int mUnlockSoundId = 0;

	public UnlockSound(Context context) {
		mContext = context;
		loadSound();
	}

	private void loadSound() {
		// Sound load for particle effect
		mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		mSoundPool.setOnLoadCompleteListener(this);
		mUnlockSoundId = mSoundPool.load(mContext, R.raw.particle_unlock, 1);
	}

	public void refreshSoundEnabled() {
		mSoundEnabled = SoundActivity.isSoundEnabled(mContext);
	}

	public void playSound(int sound) {
		if (mSoundPool == null || !mSoundEnabled) {
			return;
		}

		// Only id 0 plays; any other id is ignored. Both channels take the volume from the
		// settings, with no loop and a normal rate.
		switch (sound) {
		case 0:
			mSoundPool.play(mUnlockSoundId, SoundActivity.getVolume(mContext),
					SoundActivity.getVolume(mContext), 0, 0, 1F);
			break;
		}
	}

	/**
	 * Releases the sound pool, or defers the release until the sound has loaded.
	 */
	public void release() {
		if (mIsSoundLoaded) {
			if (mSoundPool != null) {
				mSoundPool.release();
				mSoundPool.setOnLoadCompleteListener(null);
				mSoundPool = null;

			}
			mNeedToReleaseSound = false;
		} else {
			mNeedToReleaseSound = true;
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Only the unlock sample counts here; if release was requested earlier, it runs now.
		if (mUnlockSoundId == sampleId) {
			mIsSoundLoaded = true;
			if (mNeedToReleaseSound) {
				release();
			}
		}
	}
}
