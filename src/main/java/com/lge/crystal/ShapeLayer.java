/*
 * Uses ImageLayer's uniforms, textures and drawing, and adds a uSize uniform so the shader can
 * place a shape of known size on the same CustomMesh. The setMesh override only records the
 * converted width and height and builds no mesh, so setCustomMesh must still supply the buffers.
 */
package com.lge.crystal;

import android.content.Context;
import android.opengl.GLES20;

import com.lge.gles.DisplayUtils;
import com.lge.gles.MeshType;
import com.lge.gles.TransparencyMode;

/**
 * The crystal shape texture on the shared CustomMesh: w x h (from setMesh) at maxRadius, scaled
 * with the radius and turned with the rotation around the touch position.
 */
public class ShapeLayer extends ImageLayer {

	private float shapeWidth = 0.0f;
	private float shapeHeight = 0.0f;
	private int sizeLocation = -1;

	public ShapeLayer(Context context, boolean hasTexCoords, boolean useColor, TransparencyMode transparencyMode) {
		super(context, hasTexCoords, useColor, transparencyMode);
	}

	@Override
	public void setMesh(MeshType type, float x, float y, float w, float h, int divisions) {
		shapeWidth = DisplayUtils.toQuarter(w);
		shapeHeight = DisplayUtils.toQuarter(h);
	}

	@Override
	protected void initShader() {
		super.initShader();
		sizeLocation = program.getUniformLocation("uSize");
	}

	@Override
	protected void drawFrame() {
		// uSize is uploaded before super.drawFrame, which sets the shared uniforms and ends by
		// applying the model matrix.
		GLES20.glUniform2f(sizeLocation, shapeWidth, shapeHeight);
		super.drawFrame();
	}
}
