/*
 * Per-particle motion, fade and timing values that the ring and spread effects update every frame.
 */
package com.lge.effects;

import com.lge.engine.ParticleBase;

public class Particle extends ParticleBase {

	public float size, speed, radius, fadeRate;
	public long startTime;
	
	public Particle(int index) {
		super(index);
	}
}
