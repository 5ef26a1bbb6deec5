/*
 * Listener for the radius animation set up in onUp. Each value becomes the renderer's radius and
 * is pushed to the particles with the current mode; under UNLOCK it also sizes the ripple, hole
 * and shortcut quad. When the animation ends, UNLOCK releases the scene, while CANCEL hands a
 * HideAllCallback to the event queue's cancel.
 */
package com.lge.effects;

import com.lge.effect.Logger;
import com.lge.gles.AnimationValue;
import com.lge.gles.Renderable;

class ModeListener implements Renderable {
	final ParticleRenderer2 renderer;

	ModeListener(ParticleRenderer2 renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onValueChanged(AnimationValue value) {
		// mode change callback
		renderer.mDistance = value.value;
		renderer.mGroup.applyMode(renderer.mDistance, renderer.mAnimMode);

		if (renderer.mAnimMode == DragState.UNLOCK) {
			renderer.mBackground.setRadius(renderer.mDistance);
			
			float scaleValue = renderer.getZForDistance(renderer.mDistance);
			renderer.mHole.setScale(scaleValue, scaleValue, 1.0f);
			// Under unlock the shortcut quad grows by 0.25 per pixel, so radius 400 gives scale
			// 101.
			scaleValue = 0.25f * renderer.mDistance + 1.0f;
			renderer.mCapture.setScale(scaleValue, scaleValue, 1.0f);
		}
	}

	@Override
	public void onFinished() {
		Logger.logInfo("quilt ParticleRenderer", "onFinished, mAnimMode = " + String.valueOf(renderer.mAnimMode));
		if (renderer.mAnimMode == DragState.UNLOCK) {
			 renderer.release();
		} else if (renderer.mAnimMode == DragState.CANCEL){
			renderer.mEventQueue.cancel(new HideAllCallback(this));
		}
	}
}
