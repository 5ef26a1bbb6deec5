/*
 * Runnable queued by queueTouchDown. It keeps the coordinates and passes them to the surface's
 * current renderer when the GL thread runs it.
 */
package com.lge.gles;

class TouchDownEvent implements Runnable {

	final SceneSurfaceView surface;
	private final float x;
	private final float y;
	private final float z;

	TouchDownEvent(SceneSurfaceView surface, final float pX, final float pY,
			final float pZ) {
		this.surface = surface;
		this.x = pX;
		this.y = pY;
		this.z = pZ;
	}

	@Override
	public void run() {
		this.surface.renderer.onTouchDown(this.x, this.y, this.z);
	}
}
