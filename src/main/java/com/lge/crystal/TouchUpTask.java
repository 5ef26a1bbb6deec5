/*
 * The release point is captured at creation and handed to the renderer unchanged when the GL
 * thread runs the task.
 */
package com.lge.crystal;

/**
 * Carries a touch point through queueOnGlThread so CrystalRenderer.onTouchUp runs on the GL thread.
 */
class TouchUpTask implements Runnable {

	final CrystalRenderer renderer;

	private final float touchX;
	private final float touchY;

	TouchUpTask(CrystalRenderer renderer, float touchX, float touchY) {
		this.renderer = renderer;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public void run() {
		renderer.onTouchUp(touchX, touchY);
	}

}
