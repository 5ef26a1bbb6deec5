/*
 * RenderObject with empty shader, draw and frame hooks; it only stores its owning RenderScene and
 * the RenderObject state that the scene forwards to it.
 */
package com.lge.gles;

import android.content.Context;

/**
 * シーンの描画担当クラス
 *
 */
public class SceneDrawer extends RenderObject {
	final RenderScene scene;

	public SceneDrawer(RenderScene scene, Context context, boolean hasTexCoords, boolean useColor) {
		super(context, hasTexCoords, useColor);
		this.scene = scene;
	}

	@Override
	protected void initShader() {

	}

	@Override
	protected void draw() {

	}

	@Override
	protected void drawFrame() {

	}
}
