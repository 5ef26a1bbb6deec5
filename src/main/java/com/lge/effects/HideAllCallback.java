/*
 * Event task built when a cancel animation ends. It hides the sprites, enters stage 1 stamped with
 * the current time so updateStage fades the ripple over 450 ms, and requests a frame.
 */
package com.lge.effects;

import com.lge.effect.Logger;
import com.lge.widget.EventTask;

class HideAllCallback implements EventTask {

	final ModeListener listener;

	HideAllCallback(ModeListener listener) {
		this.listener = listener;
	}

	@Override
	public void execute() {
		Logger.logInfo("quilt ParticleRenderer","onFinishDrawing, hideAll");
		listener.renderer.releaseSprites();
		listener.renderer.setStage(1);
		listener.renderer.startTime = System.currentTimeMillis();
		listener.renderer.requestRedraw();
	}

}
