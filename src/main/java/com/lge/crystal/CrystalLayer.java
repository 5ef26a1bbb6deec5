/*
 * Draws one textured quad with premultiplied-alpha blending, placed around a point given in
 * top-left screen coordinates. The setters only store values; drawFrame turns them into a model
 * matrix: the offset is moved to a centre origin, shifted along a circle whose radius is the
 * current radius, then rotated and scaled. initShader must run before drawFrame, because drawFrame
 * writes the alpha uniform through the handle that initShader looks up.
 */
package com.lge.crystal;

import android.content.Context;
import android.opengl.GLES20;

import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

public class CrystalLayer extends RenderObject {

	private float alpha = 1.f;
	/**
	 * Stays -1 until initShader runs; GLES ignores glUniform1f calls made with location -1.
	 */
	private int alphaHandle = -1;

	private float rotation = 0.0f;
	
	private float pivotX = 0.0f;
	private float pivotY = 0.0f;
	
	private float radius = 0.0f;
	
	
	
	/**
	 * The scales start at 0, so the quad draws with no size until setScale is called.
	 */
	private float scaleX = 0.0f;
	
	private float scaleY = 0.0f;
	
	private float scaleZ = 0.0f;
	
	private float offsetX = 0.0f;
	
	private float offsetY = 0.0f;
	
	

	public CrystalLayer(Context context, boolean hasAlphaChannel, boolean mipmapsEnabled, TransparencyMode transparencyMode) {
		super(context, hasAlphaChannel, mipmapsEnabled, transparencyMode);

		resetState();
	}

	/**
	 * Only alpha is reset here; the position, rotation, radius and scale keep their values.
	 */
	private void resetState() {
		alpha = 1.f;
	}

	@Override
	protected void initShader() {
		// The program must be in use before glUniform1f, because uniform calls go to the current
		// program.
		program.use();

		alphaHandle = program.getUniformLocation("uAlpha");

		GLES20.glUniform1f(alphaHandle, 1.f);
	}

	@Override
	public void drawFrame() {
		GLES20.glUniform1f(alphaHandle, alpha);

		modelMatrix.loadIdentity();
		
		// Moves the origin from the top-left corner to the centre, with y pointing up. For
		// example, with width 1080 and height 1920, an offset of (540, 0) becomes (0, 960), the
		// top centre.
		float xOffset = offsetX - this.width * 0.5f;
		float yOffset = this.height * 0.5f - offsetY;
		
		xOffset = DisplayUtils.toQuarter(xOffset);
		yOffset = DisplayUtils.toQuarter(yOffset);
		
		// shift the sprite along the circle of the current radius
		double angle = Math.toRadians(rotation - 56.5);
		
		// The shift follows the angle rotation - 56.5 degrees, scaled by 0.73. With rotation 0 and
		// radius 100, cos gives 0.552 and sin gives -0.834, so x grows by about 40.3 and y by
		// about -60.9.
		xOffset += (float)(radius * Math.cos(angle)) * 0.73f;
		
		yOffset += (float)(radius * Math.sin(angle)) * 0.73f;
		
		modelMatrix.translate(xOffset, yOffset, 0.0f);
		
		// Rotation is in degrees, the same unit that Math.toRadians converts above.
		modelMatrix.rotate(rotation, 0, 0, 1);
		
		modelMatrix.scale(this.scaleX, this.scaleY, this.scaleZ);

		applyMatrix();
	}

	@Override
	public void draw() {
		// Blends colour already multiplied by alpha.
		ModelMatrix.enableBlend(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA,
				GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, false);

		// The texture is always bound to unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture.getId());

		// The stride is 3 floats of 4 bytes each. The texture-coordinate stride below is 2 floats,
		// or 8 bytes.
		GLES20.glVertexAttribPointer(program.getPositionLocation(), 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);
		GLES20.glEnableVertexAttribArray(program.getPositionLocation());

		GLES20.glVertexAttribPointer(program.getTexCoordLocation(), 2, GLES20.GL_FLOAT, false, 2*4, texCoordBuffer);
		
		GLES20.glEnableVertexAttribArray(program.getTexCoordLocation());

		// Four strip vertices make one quad, drawn as two triangles.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glDisableVertexAttribArray(program.getPositionLocation());

		// Blending is switched off again so that other objects drawn afterwards do not inherit
		// this blend mode.
		ModelMatrix.disableBlend();
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setOffset(float x, float y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	public void setScale(float sx, float sy, float sz) {
		this.scaleX = sx;
		this.scaleY = sy;
		this.scaleZ = sz;
	}

	public void setPivotX(float pivot) {
		// The pivot values go through DisplayUtils.toQuarter, the same as the radius and the
		// centred offsets.
		this.pivotX = DisplayUtils.toQuarter(pivot);
	}

	public void setPivotY(float pivot) {
		this.pivotY = DisplayUtils.toQuarter(pivot);
	}

	public void setRadius(float radius) {
		this.radius = DisplayUtils.toQuarter(radius);
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
}
