/*
 * The point is fixed when the task is created, so the renderer gets the touch as it was even if
 * more events arrive before the GL thread runs the task.
 */
package com.lge.crystal;

/**
 * Carries a touch point through queueOnGlThread so CrystalRenderer.onTouchDown runs on the GL thread.
 */
class TouchDownTask implements Runnable {

	final CrystalRenderer renderer;

	private final float touchX;
	private final float touchY;

	TouchDownTask(CrystalRenderer renderer, float touchX, float touchY) {
		this.renderer = renderer;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public void run() {
		renderer.onTouchDown(touchX, touchY);
	}

}
