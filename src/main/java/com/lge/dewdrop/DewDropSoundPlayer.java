/*
 * Loads the touch-down, release and unlock sounds into a SoundPool when constructed, then plays
 * one by index (0 touch down, 1 unlock, 2 release) at the volume from SoundActivity. mSoundOn
 * starts false, so nothing plays until refreshSoundState has read the sound setting.
 */
package com.lge.dewdrop;

import android.content.Context;
import android.media.SoundPool;

import com.zalvabex.common.settings.SoundActivity;
import com.zalvabex.optimus.R;

public class DewDropSoundPlayer {
    private Context mContext = null;
    /**
     * Index 0 is the touch-down sound and index 1 the release; the unlock id is kept on its own.
     */
    private int[] mSoundID = new int[2];
    private boolean mSoundOn = false;
    private SoundPool mSoundPool = null;
    private int mUnlockSoundId = 0;

    public DewDropSoundPlayer(Context context) {
        this.mContext = context;
        this.loadSounds();
    }

    private void loadSounds() {
        // A maximum of one stream allows at most one sound to play at a time.
        this.mSoundPool = new SoundPool(1, SoundActivity.getStreamType(this.mContext), 0);
        this.mSoundID[0] = this.mSoundPool.load(this.mContext, R.raw.dewdrop_touchdown, 1);
        this.mSoundID[1] = this.mSoundPool.load(this.mContext, R.raw.dewdrop_touchrelease, 1);
        this.mUnlockSoundId = this.mSoundPool.load(this.mContext, R.raw.dewdrop_unlock, 1);
    }

    public void refreshSoundState() {
        this.mSoundOn = SoundActivity.isSoundEnabled(this.mContext);
    }

    /**
     * Indexes other than 0, 1 and 2 play nothing.
     */
    public void playSound(int sound) {
        if(this.mSoundOn) {
            switch(sound) {
            case 0:
                // Equal left and right volume, priority 0, no loop, normal rate.
                this.mSoundPool.play(this.mSoundID[0], SoundActivity.getVolume(this.mContext), SoundActivity.getVolume(this.mContext), 0, 0, 1.0F);
                break;
            case 1:
                this.mSoundPool.play(this.mUnlockSoundId, SoundActivity.getVolume(this.mContext), SoundActivity.getVolume(this.mContext), 0, 0, 1.0F);
                break;
            case 2:
                this.mSoundPool.play(this.mSoundID[1], SoundActivity.getVolume(this.mContext), SoundActivity.getVolume(this.mContext), 0, 0, 1.0F);
            }

        }
    }
}
