package com.lge.gles;

/**
 * Listener of an Animation: told each value, then once when the animation ends.
 */
public interface Renderable {
	void onValueChanged(AnimationValue value);
	void onFinished();
}
