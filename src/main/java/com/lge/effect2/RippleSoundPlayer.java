/*
 * Plays ripple sounds through a SoundPool with a single stream: a random touch-down clip, a random
 * release clip or the unlock clip, chosen by playSound's type. The constructor loads every clip.
 * Playback stays silent until refreshEnabled reads the sound setting, and it uses SoundActivity's
 * stream type and volume.
 */
package com.lge.effect2;

import android.content.Context;
import android.media.SoundPool;

import com.zalvabex.common.settings.SoundActivity;
import com.zalvabex.optimus.R;

import java.util.Random;

public class RippleSoundPlayer {
    private Context context = null;
    private boolean enabled;
    private SoundPool soundPool;
    /**
     * Touch-down clips fill the first half and release clips the second; playSound depends on this
     * split.
     */
    private int[] sounds;
    private int unlockSound;
    private Random random;

    public RippleSoundPlayer(Context context) {
        this.context = null;
        this.random = new Random();
        this.sounds = new int[6];
        this.enabled = false;
        this.soundPool = null;
        this.unlockSound = 0;
        this.context = context;
        loadSounds();
    }

    private void loadSounds() {
        int streamType = SoundActivity.getStreamType(this.context);
        // Only one stream plays at a time, so a new sound may stop one that is still playing.
        this.soundPool = new SoundPool(1, streamType, 0);
        // SoundPool loads clips asynchronously, so a clip played before its load finishes may be
        // silent.
        this.sounds[0] = this.soundPool.load(this.context,
                R.raw.ripple_touchdown3, 1);
        this.sounds[1] = this.soundPool.load(this.context,
                R.raw.ripple_touchdown2, 1);
        this.sounds[2] = this.soundPool.load(this.context,
                R.raw.ripple_touchdown1, 1);
        this.sounds[3] = this.soundPool.load(this.context,
                R.raw.ripple_touchrelease3, 1);
        this.sounds[4] = this.soundPool.load(this.context,
                R.raw.ripple_touchrelease2, 1);
        this.sounds[5] = this.soundPool.load(this.context,
                R.raw.ripple_touchrelease1, 1);
        this.unlockSound = this.soundPool.load(this.context,
                R.raw.ripple_unlock, 1);
    }

    /**
     * Must be called before any sound can play, since enabled starts false; it rereads the setting
     * on every call.
     */
    public void refreshEnabled() {
        this.enabled = SoundActivity
                .isSoundEnabled(this.context);
    }

    /**
     * Type 0 picks index 0 to 2, type 2 picks index 3 to 5 and type 1 plays the unlock clip; other
     * types do nothing. Both channels use SoundActivity.getVolume, with no loop and normal rate.
     */
    public void playSound(int soundType) {
        if (this.enabled) {
            switch (soundType) {
                case 0: {
                    int soundsLength = this.sounds.length;
                    int index = this.random.nextInt(soundsLength / 2);
                    this.soundPool.play(this.sounds[index],
                            SoundActivity.getVolume(this.context), SoundActivity.getVolume(this.context), 0,
                            0, 1.0F);
                    break;
                }
                case 1: {
                    this.soundPool.play(unlockSound,
                            SoundActivity.getVolume(this.context), SoundActivity.getVolume(this.context), 0,
                            0, 1.0F);
                    break;
                }

                case 2: {
                    int soundsLength = this.sounds.length;
                    int index = this.random.nextInt(soundsLength / 2)
                            + soundsLength / 2;
                    this.soundPool.play(this.sounds[index],
                            SoundActivity.getVolume(this.context), SoundActivity.getVolume(this.context), 0,
                            0, 1.0F);
                    break;
                }
            }
        }
    }
}
