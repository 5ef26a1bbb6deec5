/*
 * BelowViewTask calls execute after the visibility change is applied.
 */
package com.lge.widget;

/**
 * Run by the drag layer once it has done what the particle renderer asked of it.
 */
public interface EventTask {
	void execute();
}
