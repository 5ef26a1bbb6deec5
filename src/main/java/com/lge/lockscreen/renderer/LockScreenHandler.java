/*
 * On message 101, sent after the renderer's second frame, invalidates the surface view and hands
 * over the callback if the surface is ready.
 */
package com.lge.lockscreen.renderer;

import android.os.Handler;
import android.os.Message;

class LockScreenHandler extends Handler {
	final LockScreenRenderer renderer;
	
	LockScreenHandler(LockScreenRenderer renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		// For Image Rendering end
		case 101:
			renderer.surfaceView.invalidate();
			renderer.releaseCallback(false);
			break;
		}
	}
}
