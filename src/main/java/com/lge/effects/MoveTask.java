/*
 * Carries one move position so the renderer's onMove runs later through queueOnGlThread instead of
 * inside the touch callback.
 */
package com.lge.effects;

class MoveTask implements Runnable {

	final ParticleRenderer2 renderer;

	private final float touchX;
	private final float touchY;

	MoveTask(ParticleRenderer2 renderer, float touchX, float touchY) {
		this.renderer = renderer;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public void run() {
		renderer.onMove(touchX, touchY);
	}

}
