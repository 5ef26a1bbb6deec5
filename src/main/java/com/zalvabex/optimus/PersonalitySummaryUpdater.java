/*
 * Sets the date display preference's summary to the text of its currently selected entry.
 */
package com.zalvabex.optimus;

class PersonalitySummaryUpdater implements Runnable {
    final LGPersonalityActivity activity;

    PersonalitySummaryUpdater(LGPersonalityActivity lGPersonalityActivity) {
        this.activity = lGPersonalityActivity;
    }

    @Override
    public void run() {
        this.activity.dateDisplayPref.setSummary(this.activity.dateDisplayPref.getEntry());
    }
}
