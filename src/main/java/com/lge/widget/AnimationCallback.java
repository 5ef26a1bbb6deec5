/*
 * BelowViewTask calls onComplete only after the views have been shown or hidden.
 */
package com.lge.widget;

/**
 * Told when the drag layer has finished what the whitehole renderer asked of it.
 */
public interface AnimationCallback {
	void onComplete();
}
