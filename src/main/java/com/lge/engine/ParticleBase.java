/*
 * The constructor ignores its index, so every field starts at zero.
 */
package com.lge.engine;

/**
 * Fields shared by every particle: direction, size class, alpha and depth.
 */
public class ParticleBase {
	public float dirX, dirY, sizeClass, alpha, z;

	public ParticleBase(int index) {
	}
}
