/*
 * Mutable effect values shared within the package; BounceObject reads depth. reset sets scale,
 * alpha and speed to 1 and the other values to zero or false.
 */
package com.lge.effect2;

public class EffectState {
	float phase;
	float centerY;
	float speed;
	float alpha;
	float depth;
	float scale;
	float centerX;
	int dropInfoLocation = -1;
	int periodScaleLocation = -1;
	long startTime;
	long lastTime;
	boolean active;

	public EffectState() {
		reset();
	}

	/**
	 * Leaves dropInfoLocation and periodScaleLocation unchanged.
	 */
	public void reset() {
		phase = 0.0f;
		depth = 0.0f;
		scale = 1.0f;
		alpha = 1.0f;
		speed = 1.0f;
		centerX = 0.0f;
		centerY = 0.0f;
		active = false;
		startTime = 0;
		lastTime = 0;
	}
}
