/*
 * Combines per-window focus changes into one app-level focus state kept on an AppFocusMonitor.
 * Each event moves the monitor's shared window counter. Only when that count crosses between zero
 * and one or more does it flip appFocused and forward a single gained or lost event to the
 * monitor's focusListener, if one is set.
 */
package com.zalvabex.common;

class AppFocusListener implements FocusListener {
    final AppFocusMonitor monitor;

    AppFocusListener(AppFocusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            monitor.focusedWindowCount++;
        } else {
            monitor.focusedWindowCount--;
        }
        LockscreenLog.info("AppFocusMonitor",
                "onWindowFocusChanged, mFocusedWindowCount " + monitor.focusedWindowCount);
        // Events fire only on a state change, so two windows gaining focus (count 1, then 2)
        // report one gain.
        if (monitor.focusedWindowCount >= 1 && !monitor.appFocused) {
            LockscreenLog.info("AppFocusMonitor", "App focus gained...");
            monitor.appFocused = true;
            if (monitor.focusListener != null) {
                monitor.focusListener.onWindowFocusChanged(true);
            }
        } else if (monitor.focusedWindowCount <= 0 && monitor.appFocused) {
            LockscreenLog.info("AppFocusMonitor", "App focus lossed...");
            monitor.appFocused = false;
            if (monitor.focusListener != null) {
                monitor.focusListener.onWindowFocusChanged(false);
            }
        }
    }
}
