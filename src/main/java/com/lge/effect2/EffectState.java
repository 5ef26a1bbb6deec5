package com.lge.effect2;

/**
 * Mutable fields used within the package.
 */
public class EffectState {
	float phase;
	float intensity;
	float speed;
	float alpha;
	float depth;
	float scale;
	float offset;
	int programHandle = -1;
	int textureHandle = -1;
	long startTime;
	long lastTime;
	boolean active;

	public EffectState() {
		reset();
	}

	/**
	 * Leaves programHandle and textureHandle unchanged.
	 */
	public void reset() {
		phase = 0.0f;
		depth = 0.0f;
		scale = 1.0f;
		alpha = 1.0f;
		speed = 1.0f;
		offset = 0.0f;
		intensity = 0.0f;
		active = false;
		startTime = 0;
		lastTime = 0;
	}
}
