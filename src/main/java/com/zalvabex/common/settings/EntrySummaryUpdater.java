/*
 * Runnable that copies the activity's list preference's currently selected entry text into that
 * preference's summary.
 */
package com.zalvabex.common.settings;

class EntrySummaryUpdater implements Runnable {
    final MoreConfigActivity activity;

    EntrySummaryUpdater(MoreConfigActivity moreconfigactivity) {
        activity = moreconfigactivity;
    }

    public void run() {
        activity.listPref.setSummary(activity.listPref.getEntry());
    }
}
