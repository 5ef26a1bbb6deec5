package com.lge.effects;

import com.lge.effect.Logger;
import com.lge.widget.EventTask;

/**
 * After a cancelled drag, this hides sprites and starts stage 1, the 450 ms background fade timed
 * from now.
 */
class HideAllCallback implements EventTask {

	final ModeListener renderer;

	HideAllCallback(ModeListener renderer) {
		this.renderer = renderer;
	}

	@Override
	public void execute() {
		Logger.logInfo("quilt ParticleRenderer","onFinishDrawing, hideAll");
		renderer.renderer.releaseSprites();
		renderer.renderer.setStage(1);
		renderer.renderer.startTime = System.currentTimeMillis();
		renderer.renderer.requestRedraw();
	}

}
