/*
 * The point is captured at creation, so each queued move delivers its own position, in order, on
 * the GL thread.
 */
package com.lge.crystal;

/**
 * Carries a touch point through queueOnGlThread so CrystalRenderer.updateDistance runs on the GL thread.
 */
class TouchMoveTask implements Runnable {

	final CrystalRenderer renderer;

	private final float touchX;
	private final float touchY;

	TouchMoveTask(CrystalRenderer renderer, float touchX, float touchY) {
		this.renderer = renderer;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public void run() {
		renderer.updateDistance(touchX, touchY);
	}

}
