/*
 * Feeds each value of the drag animation configured in onDown into the renderer's radius, then
 * reapplies that radius to the particles with the current mode.
 */
package com.lge.effects;

import com.lge.gles.AnimationValue;
import com.lge.gles.Renderable;

class DragListener implements Renderable {
	final ParticleRenderer2 renderer;

	DragListener(ParticleRenderer2 renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onValueChanged(AnimationValue value) {
		// new particles ranges
		renderer.mDistance = value.value;
		renderer.mGroup.applyMode(renderer.mDistance, renderer.mAnimMode);
	}
	@Override
	public void onFinished() {
	}
}
