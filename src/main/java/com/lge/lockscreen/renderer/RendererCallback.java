/*
 * Told through onAttach when a renderer has drawn; the default does nothing.
 */
package com.lge.lockscreen.renderer;

public class RendererCallback {
	public void onAttach(LockScreenRenderer renderer) {
	}
}
