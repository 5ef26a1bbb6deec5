/*
 * Sets the effect preference's summary to its selected entry's text.
 */
package com.zalvabex.optimus;

class SummaryUpdater implements Runnable {
    final MainActivity activity;

    SummaryUpdater(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        this.activity.effectPref.setSummary(this.activity.effectPref.getEntry());
    }
}
