/*
 * Sets the renderer's unlocked flag back to true when the queue runs this callback.
 */
package com.lge.crystal;

import com.lge.widget.FinishListener;

class CrystalUnlockListener implements FinishListener {
	final CrystalRenderer owner;

	CrystalUnlockListener(CrystalRenderer renderer) {
		owner = renderer;
	}

	@Override
	public void onFinish() {
		owner.unlocked = true;
	}
}
