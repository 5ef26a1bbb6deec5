/*
 * A single callback receiving the Rect passed to fitSystemWindows.
 */
package com.zalvabex.common;

import android.graphics.Rect;

/**
 * Receives the system window insets that KeyguardHostView is given.
 */
public interface InsetChangedListener {
    void onInsetsChanged(Rect insets);
}
