/*
 * BelowViewTask checks this type last and calls onFinish after the visibility change.
 */
package com.lge.widget;

/**
 * Told when the drag layer has finished what a crystal renderer asked of it.
 */
public interface FinishListener {
	void onFinish();
}
