/*
 * GL surface view that forwards touch down, move and up to its renderer and requests a render
 * after each. With no renderer, touches are dropped.
 */
package com.lge.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.lge.effect.Logger;
import com.lge.gles.SceneRenderer;
import com.lge.gles.SceneSurfaceView;

/**
 * @class ParticleView.java
 * @brief Maingl view for present the particle effect
 */
public class ParticleView extends SceneSurfaceView {
	public ParticleView(Context context, SceneRenderer renderer) {
		super(context, renderer);
	}
	
	@Override
	public void queueTouchDown(float x, float y, float pressure) {
		if (renderer != null) {
			renderer.onTouchDown(x, y, pressure);
			requestRender();
		}
	}
	

	/**
	 * Casts to ParticleRenderer2, so any other SceneRenderer makes this throw ClassCastException;
	 * a null renderer is only logged.
	 */
	public void setIcon(Bitmap bitmap, float x, float y) {
		if (renderer != null) {
			((ParticleRenderer2) renderer).setIcon(bitmap, x, y);
			requestRender();
		} else {
			Logger.logErrorMessage("quilt ParticleView", "setIcon() mRenderer is null");
		}
	}

	@Override
	public void queueTouchMove(float x, float y, float pressure) {
		if (renderer != null) {
			renderer.onTouchMove(x, y, pressure);
			requestRender();
		}
	}

	@Override
	public void queueTouchUp(float x, float y, float pressure) {
		if (renderer != null) {
			renderer.onTouchUp(x, y, pressure);
			requestRender();
		}
	}

	/**
	 * Hover goes to the renderer's onTouchEvent; without a renderer the result is false.
	 */
	@Override
	public boolean onHoverEvent(MotionEvent event) {

		return  (renderer != null)? renderer.onTouchEvent(event) : false;
	}
}
