/*
 * A single callback: true when a window gains focus, false when it loses it.
 */
package com.zalvabex.common;

/**
 * Told when a window of the app gains or loses focus.
 */
public interface FocusListener {
    void onWindowFocusChanged(boolean focused);
}
