/*
 * A Runnable holding its SoundActivity. When run, it copies the selected entry into the summary,
 * so it must run after the list has taken the new value.
 */
package com.zalvabex.common.settings;

/**
 * Sets the stream type summary to the selected entry.
 */
class StreamTypeRefresher implements Runnable {
    final SoundActivity activity;

    StreamTypeRefresher(SoundActivity soundActivity) {
        this.activity = soundActivity;
    }

    @Override
    public void run() {
        this.activity.streamTypePref.setSummary(this.activity.streamTypePref.getEntry());
    }
}
