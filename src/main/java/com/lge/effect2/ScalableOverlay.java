/*
 * Draws a textured quad at a screen offset with a scale, blending it as premultiplied colour when
 * transparent. setOffset and setScale feed drawFrame, which builds a translate-then-scale model
 * matrix. draw binds the texture and emits a four-vertex triangle strip.
 */
package com.lge.effect2;

import android.content.Context;
import android.opengl.GLES20;

import com.lge.effect.Logger;
import com.lge.gles.DepthLevel;
import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.Projection;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

public class ScalableOverlay extends RenderObject {
	/**
	 * No setter changes this, so drawFrame always uploads uAlpha as 1.
	 */
	private float alpha = 1;
	private int mMHandleAlpha = -1;

	private float scale = 1;
	private float scaleY = 1;
	private float scaleZ = 1;

	private float offsetX = 0;
	private float offsetY = 0;

	public ScalableOverlay(Context context, boolean a_Texture, boolean a_Color, TransparencyMode transparencyMode) {
		super(context, a_Texture, a_Color, transparencyMode);
	}

	@Override
	public void draw() {
		switch (transparencyMode) {
		case SOLID:
		case ALPHA_TESTED:
			ModelMatrix.disableBlend();
			break;
		case TRANPARENT:
			// GL_ONE with ONE_MINUS_SRC_ALPHA for colour and alpha expects texture colour already
			// multiplied by its alpha.
			ModelMatrix.enableBlend(
					GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA,
					GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA,
					true);
			break;
		}

		// Sets the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Binds the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getId());
		// Send the locations of attribute arrays
		GLES20.glVertexAttribPointer(program.getPositionLocation(), 3, GLES20.GL_FLOAT,
				false, 12, vertexBuffer);
		GLES20.glEnableVertexAttribArray(program.getPositionLocation());

		if (hasTexCoords) {
			GLES20.glVertexAttribPointer(
					program.getTexCoordLocation(), 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
			GLES20.glEnableVertexAttribArray(
					program.getTexCoordLocation());
		}
		//draw
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		// Disable vertex array
		GLES20.glDisableVertexAttribArray(program.getPositionLocation());

		ModelMatrix.disableBlend();
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void setScale(float x, float y, float z) {
		// Logs only the x scale on each call.
		Logger.logInfo("quilt OverlayObject", "setScale : "+x);
		scale = x;
		scaleY = y;
		scaleZ = z;
	}

	@Override
	protected void initShader() {
		program.use();
		mMHandleAlpha = program.getUniformLocation("uAlpha");
		GLES20.glUniform1f(mMHandleAlpha, 1);
	}

	@Override
	public void drawFrame() {
		GLES20.glUniform1f(mMHandleAlpha, alpha);
		modelMatrix.loadIdentity();

		// Top-left screen pixels become a centred frame with y up; width 720 and offset (0, 0)
		// give x -360 before toQuarter.
		float fX = DisplayUtils.toQuarter(offsetX - (width * 0.5f));
		float fY = DisplayUtils.toQuarter((height * 0.5f) - offsetY);

		// A frustum camera puts the quad at z 0; otherwise z comes from the depth level.
		if (camera.getProjection() == Projection.FRUSTUM) {
			modelMatrix.translate(fX, fY, 0);
		} else {
			float focus = DepthLevel.getDepthValue(depthLevel);
			modelMatrix.translate(fX, fY, focus);
		}		

		// Scale follows the translate, so it stretches the vertices but not the offset.
		modelMatrix.scale(scale, scaleY, scaleZ);

		applyMatrix();
	}

	/**
	 * Returns only the x scale set by setScale.
	 */
	public float getScale() {
		return scale;
	}
}
