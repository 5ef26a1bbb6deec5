/*
 * Plays a lock sound for the selected effect through one SoundPool. The pool is loaded in
 * onCreate, rebuilt only when the configured stream type changes, and released in onDestroy.
 * Effects 1 and 5 also make requiresRoot return true.
 */
package com.zalvabex.optimus;

import android.media.SoundPool;

import com.zalvabex.common.LockscreenService;
import com.zalvabex.common.settings.SoundActivity;

public class LGLockscreenService extends LockscreenService {
	private int currentSoundType = -1;
	private SoundPool soundPool;
	private int[] soundIds;
	
	private void loadSounds(final int type) {
		if(soundPool != null) {
			soundPool.release();
		}
		
		// One stream at a time; the previous pool is released first so its loaded sounds are
		// freed.
		soundPool = new SoundPool(1, type, 0);
		
		soundIds = new int[5];
		
		soundIds[0] = soundPool.load(this, R.raw.dewdrop_lock, 1);
		soundIds[1] = soundPool.load(this, R.raw.ripple_lock, 1);
		soundIds[2] = soundPool.load(this, R.raw.whitehole_lock, 1);
		soundIds[3] = soundPool.load(this, R.raw.particle_lock, 1);
		soundIds[4] = soundPool.load(this, R.raw.crystal_lock, 1);
	}
	
	private boolean isSpecialEffect() {
		return PreferenceStore.getEffect(this) == 1 || PreferenceStore.getEffect(this) == 5; 
	}
	
	@Override
	protected void playLockSound() {
		super.playLockSound();
		
		// Compared with the last type, so a stream change in settings takes effect without
		// restarting the service.
		int type = SoundActivity.getStreamType(this);
		
		if(type != currentSoundType) {
			loadSounds(type);
			currentSoundType = type;
		}
		
		int sound;
		
		// Effect N plays soundIds[N - 1], e.g. effect 3 plays the whitehole sound; any value
		// outside 1 to 5 throws.
		switch(PreferenceStore.getEffect(this)) {
		case 1:
			sound = soundIds[0];
			break;
			
		case 2:
			sound = soundIds[1];
			break;
			
		case 3:
			sound = soundIds[2];
			break;
			
		case 4:
			sound = soundIds[3];
			break;
			
		case 5:
			sound = soundIds[4];
			break;

		default:
			throw new IllegalArgumentException("Effect illegal!");
		}
		
		float volume = SoundActivity.getVolume(this);
		soundPool.play(sound, volume, volume, 0, 0, 1);
	}
	
	@Override
	protected boolean requiresRoot() {
		return isSpecialEffect() || super.requiresRoot();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		int type = SoundActivity.getStreamType(this);
		
		loadSounds(type);
		currentSoundType = type;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}
}
