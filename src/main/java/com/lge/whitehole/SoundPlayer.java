/*
 * Loads the unlock sound into a one-stream SoundPool on construction and plays it on request,
 * gated by a cached sound-enabled flag. enabled starts false, so playSound does nothing until
 * refreshEnabled has read the setting.
 */
package com.lge.whitehole;

import android.content.Context;
import android.media.SoundPool;

import com.zalvabex.common.settings.SoundActivity;
import com.zalvabex.optimus.R;

public class SoundPlayer
{
  private Context context = null;
  private boolean enabled = false;
  private SoundPool soundPool = null;
  private int unlockSoundId = 0;
  
  public SoundPlayer(Context context)
  {
    this.context = context;
    loadSound();
  }
  
  private void loadSound()
  {
    this.soundPool = new SoundPool(1, SoundActivity.getStreamType(this.context), 0);
    this.unlockSoundId = this.soundPool.load(this.context, R.raw.whitehole_unlock, 1);
  }
  
  public void refreshEnabled()
  {
    this.enabled = SoundActivity.isSoundEnabled(this.context);
  }
  
  public void playSound(int sound)
  {
    if (this.enabled)
    {
      switch (sound)
      {
      case 0:
        // Sound 0 is the only case handled; both channels play at the current settings volume,
        // with no loop and normal rate.
        this.soundPool.play(this.unlockSoundId, SoundActivity.getVolume(this.context), SoundActivity.getVolume(this.context), 0, 0, 1.0F);
        break;
      default:
        break;
      }
    }
  }
}
