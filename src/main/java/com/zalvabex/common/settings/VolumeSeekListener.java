/*
 * A seek bar listener for SoundActivity that saves on every progress step, whether from the user
 * or from code, and rebuilds the summary from the stored state.
 */
package com.zalvabex.common.settings;

import android.widget.SeekBar;

/**
 * Stores the volume (0..1) as the seek bar moves and refreshes the volume summary.
 */
class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SoundActivity activity;

    VolumeSeekListener(SoundActivity soundActivity) {
        this.activity = soundActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is divided by 100, so 0..100 maps to 0..1 (e.g. 75 stores 0.75); this assumes a
        // bar maximum of 100.
        SoundActivity.storeVolume(this.activity, progress / 100f);
        this.activity.volumePref.setSummary(this.activity.buildVolumeSummary());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
