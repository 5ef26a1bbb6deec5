/*
 * The flag is the new state: true when shown, false when hidden.
 */
package com.lge.widget;

/**
 * Told when the lock views under the effect are hidden or shown.
 */
public interface BelowViewVisibilityListener {
	void onBelowViewVisibilityChanged(boolean visible);
}
