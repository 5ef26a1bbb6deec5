/*
 * Base scene renderer that runs subclass hooks from the GL surface callbacks and tells a
 * RendererCallback once drawing has begun. onSurfaceCreated resets its state and calls initGl, and
 * onSurfaceChanged sets the viewport and marks the surface ready. onDrawFrame draws and, on the
 * second frame, posts message 101. The handler then calls releaseCallback, which fires onAttach
 * and drops the callback.
 */
package com.lge.lockscreen.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.lge.effect.Logger;
import com.lge.gles.SceneRenderer;
import com.lge.gles.SceneSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class LockScreenRenderer implements SceneRenderer {
	protected Context context = null;

	private int maxSize = 0;

	protected RendererCallback callback;
	SceneSurfaceView surfaceView;

	/**
	 * Messages are handled on the looper of the thread that constructs this renderer.
	 */
	private Handler handler = new LockScreenHandler(this);

	private boolean surfaceReady = false;

	private int frameState = 0;
	private int drawState = 0;

	private int lastMaxSize = 0;

	public LockScreenRenderer(Context context) {

	}

	void releaseCallback(boolean force) {
		// force skips the surfaceReady check; either way nothing happens without a callback.
		if ((surfaceReady || force) && callback != null) {
			callback.onAttach(this);
			callback = null;
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	public void release() {
	}

	public void reset() {
	}

	public abstract void setViewport(int width, int height);

	@Override
	public void attachSurface(SceneSurfaceView surface) {
		if (surface == null) {
			Logger.logErrorMessage("quilt LockScreenRenderer", "setSurfaceView() surfaceView is null");
		} else {
			surfaceView = surface;
		}
	}

	protected void queueOnGlThread(Runnable r) {
		// Needs attachSurface to have set a view first, since surfaceView is otherwise null.
		surfaceView.queueEvent(r);
	}

	/**
	 * Call when OpenGL is ready. Initialize your objects in this method.
	 * 
	 * @param config
	 */
	public abstract void initGl(EGLConfig config);

	public void setBitmap(Bitmap bmp) {

	}

	public abstract void drawFrame();

	public void prepare() {

	}

	protected int getMaxSize() {
		return 0;
	}

	public void onUpdate() {
	}

	protected boolean isSurfaceReady() {
		return surfaceReady;
	}

	public void requestRedraw() {
		surfaceView.requestRender();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		switch (drawState) {
		case 0:
			drawFrame();
			break;
		}

		// notify once the second frame has been drawn
		if (frameState == 0) {
			frameState = 1;
		} else if (frameState == 1) {
			frameState = 2;
			handler.sendEmptyMessage(101);
		}
	}

	/**
	 * @method onSurfaceChanged
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		setViewport(width, height);
		surfaceReady = true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		frameState = 0;
		surfaceReady = false;
		// Drops a pending notice left from an earlier surface, so counting restarts from frame 0.
		handler.removeMessages(101);
		initGl(config);

		maxSize = getMaxSize();
		lastMaxSize = maxSize;
	}

}
