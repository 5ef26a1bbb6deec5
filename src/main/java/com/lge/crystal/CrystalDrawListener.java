/*
 * Queued last by the renderer when its 300 ms return animation ends; on finish it restarts the
 * state timer, hides the overlay layer and sets state 3 with mode 4, which makes updateState fade
 * the background.
 */
package com.lge.crystal;

import com.lge.effect.Logger;
import com.lge.widget.FinishListener;

class CrystalDrawListener implements FinishListener {
	final CrystalRenderer owner;

	CrystalDrawListener(CrystalRenderer renderer) {
		owner = renderer;
	}

	@Override
	public void onFinish() {
		Logger.logInfo("quilt CrystalRenderer", "onFinishDrawing");

		owner.stateStartTime = System.currentTimeMillis();
		
		owner.overlayLayer.hide();
		
		owner.setState(3);
		owner.setMode(4);
		owner.requestRedraw();
	}
	
}
