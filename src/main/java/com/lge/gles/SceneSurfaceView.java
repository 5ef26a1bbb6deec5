/*
 * GLSurfaceView tied to a SceneRenderer. The constructor and setRenderer both call attachSurface
 * so the renderer knows its view. Touch input arriving on the caller's thread is wrapped in
 * TouchDownEvent, TouchMoveEvent or TouchUpEvent runnables and queued with queueEvent, so the
 * renderer's touch callbacks run on the GL thread. The two-argument touch methods pass a z of 0.
 */
package com.lge.gles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.lge.effect.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SceneSurfaceView extends GLSurfaceView {
	protected Context context = null;
	protected SceneRenderer renderer = null;
	
	/**
	 * The constructor stores the renderer but does not register it with GLSurfaceView, so
	 * setRenderer is still needed to start rendering.
	 */
	public SceneSurfaceView(Context context, SceneRenderer renderer) {
		super(context);
		initRenderer(context, renderer);
	}

	private void initRenderer(Context context, SceneRenderer renderer) {
		this.context = context;
		this.renderer = renderer;
		this.renderer.attachSurface(this);
	}

	public void touchDown(float x, float y) {
		queueTouchDown(x, y, 0f);
	}

	public void queueTouchDown(float x, float y, float z) {
		// Events are dropped while no renderer is set. The queued runnable reads surface.renderer
		// when it runs, not at this point.
		if (renderer != null) {
			queueEvent(new TouchDownEvent(this, x, y, z));
		}
	}

	public void touchMove(float x, float y) {
		queueTouchMove(x, y, 0f);
	}

	public void queueTouchMove(float x, float y, float z) {
		if (renderer != null) {
			queueEvent(new TouchMoveEvent(this, x, y, z));
		}
	}

	public void touchUp(float x, float y) {
		queueTouchUp(x, y, 0f);
	}

	public void queueTouchUp(float x, float y, float z) {
		if (renderer != null) {
			queueEvent(new TouchUpEvent(this, x, y, z));
		}
	}

	@Override
	public void onPause() {
		if (renderer != null) {
			renderer.onPause();
			renderer.onResume();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// The renderer resumes before GLSurfaceView restarts its render thread.
		if (renderer != null) {
			renderer.onResume();
		}
		super.onResume();
	}

	@Override
	public void setRenderer(GLSurfaceView.Renderer mRenderer) {
		// The cast throws ClassCastException for a plain Renderer. attachSurface runs before super
		// registers the renderer and starts the GL thread.
		this.renderer = (SceneRenderer) mRenderer;
		this.renderer.attachSurface(this);
		super.setRenderer(mRenderer);
	}
	
	public void setWindowTypeEx(int type) {
		// SurfaceView.setWindowType is not public API, so it is called through reflection
		Method setWindowTypeExMethod = null;
		try {
			// Any of the four reflection failures is logged and swallowed, which leaves the window
			// type unchanged.
			setWindowTypeExMethod = SurfaceView.class.getMethod("setWindowType",
					new Class[] { int.class });
			setWindowTypeExMethod.invoke(this, new Object[] { type });

		} catch (NoSuchMethodException e1) {
			Logger.logErrorWithTrace("quilt GLESSurfaceView", null, e1);
		} catch (IllegalArgumentException e) {
			Logger.logErrorWithTrace("quilt GLESSurfaceView", null, e);
		} catch (IllegalAccessException e) {
			Logger.logErrorWithTrace("quilt GLESSurfaceView", null, e);
		} catch (InvocationTargetException e) {
			Logger.logErrorWithTrace("quilt GLESSurfaceView", null, e);
		}
	}
}
