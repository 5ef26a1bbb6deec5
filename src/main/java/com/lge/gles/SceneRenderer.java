/*
 * Renderer contract used by SceneSurfaceView. It adds lifecycle and touch callbacks to
 * GLSurfaceView.Renderer, and attachSurface hands the renderer its view.
 */
package com.lge.gles;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public interface SceneRenderer extends GLSurfaceView.Renderer{
	public void onResume();

	public void onPause();

	public void onTouchDown(final float x, final float y, final float z);

	public void onTouchMove(final float x, final float y, final float z);

	public void onTouchUp(final float x, final float y, final float z);

	public boolean onTouchEvent(MotionEvent e);

	public void attachSurface(SceneSurfaceView surface);

}
