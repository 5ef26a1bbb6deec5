/*
 * Uses the fade animation value as the particle group's alpha. Under CANCEL the hole follows at
 * half that value, so 0.4 gives the hole 0.2.
 */
package com.lge.effects;

import com.lge.gles.AnimationValue;
import com.lge.gles.Renderable;

class FadeListener implements Renderable {

	final ParticleRenderer2 renderer;
	private float alpha;

	FadeListener(ParticleRenderer2 renderer) {
		this.renderer = renderer;
		this.alpha = 1.0f;
	}

	@Override
	public void onValueChanged(AnimationValue value) {
		alpha = value.value;
		if (renderer.mAnimMode == DragState.CANCEL) {
			renderer.mHole.setAlpha(0.5f * alpha);
		}
		renderer.mGroup.setAlpha(alpha);
	}

	@Override
	public void onFinished() {
	}
}
