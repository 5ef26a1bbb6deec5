/*
 * A surface view that passes touch calls straight to the scene renderer and requests a render
 * after each one. setIcon casts the renderer to CrystalRenderer, so that call works only when the
 * view was built with one. Touch calls do nothing while the renderer is null.
 */
package com.lge.crystal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.lge.effect.Logger;
import com.lge.gles.SceneRenderer;
import com.lge.gles.SceneSurfaceView;

public class CrystalView extends SceneSurfaceView {

	public CrystalView(Context context, SceneRenderer renderer)
	{
		super(context, renderer);

	}

	@Override
	public void queueTouchDown(float x, float y, float z) {

		if (renderer != null)
		{
			renderer.onTouchDown(x, y, z);
			requestRender();
		}

	}

	/**
	 * The cast in the else branch requires the renderer to be a CrystalRenderer.
	 */
	public void setIcon(Bitmap bitmap, float x, float y) {
		if (renderer == null) {
			Logger.logErrorMessage("quilt CrystalView", "setIcon() mRenderer is null");
		} else {
			((CrystalRenderer) renderer).setIcon(bitmap, x, y);
			requestRender();
		}
	}

	@Override
	public boolean onHoverEvent(MotionEvent event) {
		// Unlike the touch methods, this has no null check. CrystalRenderer returns false here, so
		// hover events are reported as unhandled.
		return renderer.onTouchEvent(event);
	}

	@Override
	public void queueTouchMove(float x, float y, float z) {

		if (renderer != null)
		{
			renderer.onTouchMove(x, y, z);
			requestRender();
		}

	}

	@Override
	public void queueTouchUp(float x, float y, float pressure) {
		// The pressure is passed through, but CrystalRenderer does not use it.
		if (renderer != null)
		{
			renderer.onTouchUp(x, y, pressure);
			requestRender();
		}
	}
}
