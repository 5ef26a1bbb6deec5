package com.lge.gles;

/**
 * Something drawn into a RenderTarget. The target is set before render is called.
 */
public interface Renderable {
	void setTarget(RenderTarget target);
	void render();
}
