/*
 * BounceObject callbacks: isDone picks wrap over bounce; onPosition gets a bounce's end point.
 */
package com.lge.effect2;

public interface BounceListener {
	void onPosition(float x, float y);
	boolean isDone();
}
