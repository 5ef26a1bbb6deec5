/*
 * Each Animation reuses one instance, so a listener should read the value and not keep the object.
 */
package com.lge.gles;

/**
 * The current value of an Animation, handed to its listener.
 */
public class AnimationValue {
	public float value;
}
