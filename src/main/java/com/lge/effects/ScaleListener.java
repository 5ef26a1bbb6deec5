/*
 * Listener for the cancel ripple animation. Each value becomes the renderer's radius, sets the
 * ripple radius and rescales the hole through getZForDistance; the particles are left untouched.
 */
package com.lge.effects;

import com.lge.gles.AnimationValue;
import com.lge.gles.Renderable;

class ScaleListener implements Renderable {

	final ParticleRenderer2 renderer;

	ScaleListener(ParticleRenderer2 renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onValueChanged(AnimationValue value) {
		renderer.mDistance = value.value;
		renderer.mBackground.setRadius(renderer.mDistance);
		float scaleValue = renderer.getZForDistance(renderer.mDistance);
		renderer.mHole.setScale(scaleValue, scaleValue, 1.0f);
	}

	@Override
	public void onFinished() {
	}
}
