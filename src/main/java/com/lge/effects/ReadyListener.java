/*
 * Event task that sets mIsReady, which lets drawFrame show the effect again.
 */
package com.lge.effects;

import com.lge.widget.EventTask;

class ReadyListener implements EventTask {

	final ParticleRenderer2 renderer;

	ReadyListener(ParticleRenderer2 renderer) {
		this.renderer = renderer;
	}

	@Override
	public void execute() {
		renderer.mIsReady = true;
	}

}
