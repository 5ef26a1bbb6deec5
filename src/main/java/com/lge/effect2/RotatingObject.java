/*
 * Draws a textured quad at a screen offset with scale and a z-axis rotation, blending according to
 * its transparency mode. Callers set offset, scale, depth and angle. drawFrame uploads alpha and
 * builds translate, scale and rotate into the model matrix. draw binds the texture and emits a
 * four-vertex triangle strip.
 */
package com.lge.effect2;

import android.content.Context;
import android.opengl.GLES20;

import com.lge.gles.DepthLevel;
import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.Projection;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

public class RotatingObject extends RenderObject {
	private float alpha = 1;
	private int mMHandleAlpha = -1;

	private float depth = 0.0f;
	private float rotation = 0.0f;

	private float scaleX = 1;
	private float scaleY = 1;
	private float scaleZ = 1;

	private float offsetX = 0;
	private float offsetY = 0;


	public RotatingObject(Context context, boolean a_Texture, boolean a_Color, TransparencyMode transparencyMode) {
		super(context, a_Texture, a_Color, transparencyMode);
	}

	@Override
	public void draw() {
		// SOLID and ALPHA_TESTED draw unblended and TRANPARENT uses the default blend; blending
		// ends after the draw.
		switch (transparencyMode) {
		case SOLID:
		case ALPHA_TESTED:
			ModelMatrix.disableBlend();
			break;
		case TRANPARENT:
			ModelMatrix.enableBlendDefault(true);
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

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void setScale(float x, float y, float z) {
		scaleX = x;
		scaleY = y;
		scaleZ = z;
	}

	@Override
	protected void initShader() {
		program.use();
		mMHandleAlpha = program.getUniformLocation("uAlpha");
		GLES20.glUniform1f(mMHandleAlpha, 1);
	}

	public void setDepth(float value) {
		depth = value;
	}

	@Override
	public void drawFrame() {
		GLES20.glUniform1f(mMHandleAlpha, alpha);
		modelMatrix.loadIdentity();

		float fX = DisplayUtils.toQuarter(offsetX - (width * 0.5f));
		float fY = DisplayUtils.toQuarter((height * 0.5f) - offsetY);

		// Under a frustum camera the quad is shifted by -3 on x and y and placed at z 2 + depth.
		// setDepth has no effect in the other projection, which takes z from the depth level.
		if (camera.getProjection() == Projection.FRUSTUM) {
			modelMatrix.translate(fX - 3.0f, fY - 3.0f, 2 + depth);
		} else {
			float focus = DepthLevel.getDepthValue(depthLevel);

			modelMatrix.translate(fX, fY, focus);
		}		

		modelMatrix.scale(scaleX, scaleY, scaleZ);

		// Vertices are rotated first, then scaled, then moved, so unequal x and y scales stretch
		// the turned quad along the screen axes.
		modelMatrix.rotate(rotation, 0, 0, 1);

		applyMatrix();
	}

	/**
	 * Kept until set again; applied on every drawFrame.
	 */
	public void setRotation(float angle) {
		rotation = angle;
	}
}
