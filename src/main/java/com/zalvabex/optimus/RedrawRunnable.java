/*
 * Posted 200 ms after each ContentView draw. It runs every pending callback in list order and then
 * empties the list.
 */
package com.zalvabex.optimus;

class RedrawRunnable implements Runnable {
    final ContentView contentView;

    RedrawRunnable(ContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.contentView.callbacks.size(); i++) {
            ((Callback) this.contentView.callbacks.get(i)).onDone();
        }
        this.contentView.callbacks.clear();
    }
}
