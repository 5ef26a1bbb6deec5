/*
 * BelowViewTask checks this type first, before the other callback types.
 */
package com.lge.widget;

/**
 * Told when the drag layer has finished what the dewdrop renderer asked of it.
 */
public interface CompletionListener {
	void onComplete();
}
