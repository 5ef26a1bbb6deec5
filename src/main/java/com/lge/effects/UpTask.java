/*
 * Carries one up position so the renderer's onUp runs later through queueOnGlThread instead of
 * inside the touch callback.
 */
package com.lge.effects;

class UpTask implements Runnable {

	final ParticleRenderer2 renderer;

	private final float touchX;
	private final float touchY;

	UpTask(ParticleRenderer2 renderer, float touchX, float touchY) {
		this.renderer = renderer;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public void run() {
		renderer.onUp(touchX, touchY);
	}

}
