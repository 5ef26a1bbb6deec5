/*
 * A one-method callback, so any class can follow the window's focus changes.
 */
package com.zalvabex.common;

/**
 * Receives the intercept window's new focus state.
 */
public interface OnWindowFocusChangedListener {
    void onFocusChanged(boolean hasFocus);
}
