/*
 * Each registered provider gets its own AppFocusListener built on this monitor, and all of those
 * listeners share the counters below. unregister detaches the callback first so the provider
 * cannot report again. It then settles any focus the provider still held, so the count does not
 * stay raised.
 */
package com.zalvabex.common;

/**
 * Counts the focused windows among the registered providers and tells focusListener when the app
 * as a whole gains or loses focus (see AppFocusListener).
 */
public class AppFocusMonitor {
    int focusedWindowCount;
    boolean appFocused;
    FocusListener focusListener;

    public void register(FocusProvider provider) {
        provider.setCallback(new AppFocusListener(this));
    }

    /**
     * A provider that still had focus counts as losing it.
     */
    public void unregister(FocusProvider provider) {
        provider.setCallback(null);
        if (provider.hasFocus()) {
            new AppFocusListener(this).onWindowFocusChanged(false);
        }
    }
}
