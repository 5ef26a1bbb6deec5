/*
 * Carries one down position so the renderer's onDown runs later through queueOnGlThread instead of
 * inside the touch callback.
 */
package com.lge.effects;

class DownTask implements Runnable {

	final ParticleRenderer2 renderer;

	private final float touchX;
	private final float touchY;

	DownTask(ParticleRenderer2 renderer, float touchX, float touchY) {
		this.renderer = renderer;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public void run() {
		renderer.onDown(touchX, touchY);
	}

}
