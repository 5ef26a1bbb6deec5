/*
 * BelowViewTask calls onEvent after applying the below-view visibility.
 */
package com.lge.widget;

/**
 * Told when the drag layer has done what the ripple renderer asked of it.
 */
public interface EffectListener {
	void onEvent();
}
