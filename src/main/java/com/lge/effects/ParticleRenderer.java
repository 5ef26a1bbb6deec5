/*
 * Draws one textured quad as a four-vertex triangle strip, blending it according to its
 * transparency mode. initShader makes the program current and caches the uAlpha uniform. drawFrame
 * then uploads alpha and rebuilds the model matrix from the stored offset and scale. draw binds
 * texture unit 0, feeds positions (and texture coordinates when present) and issues the draw.
 * setOffset and setScale only store values, which take effect at the next drawFrame.
 */
package com.lge.effects;

import android.content.Context;
import android.opengl.GLES20;

import com.lge.gles.DepthLevel;
import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.Projection;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

public class ParticleRenderer extends RenderObject {
	
	private float alpha = 1.0f, scaleX = 1, scaleY = 1, scaleZ = 1;
	private float offsetX = 0, offsetY = 0;

	/**
	 * Stays -1 until initShader looks up uAlpha; GL ignores glUniform1f at location -1, so a
	 * drawFrame before initShader uploads nothing.
	 */
	private int alphaLocation = -1;
	
	public ParticleRenderer(Context ctx, boolean hasTexCoords, boolean useColor, TransparencyMode mode) {
		super(ctx, hasTexCoords, useColor, mode);
	}
	
	@Override
	public void draw() {
		// SOLID and ALPHA_TESTED draw opaque; TRANPARENT blends premultiplied alpha.
		switch(transparencyMode) {
			case SOLID:
			case ALPHA_TESTED:
				ModelMatrix.disableBlend();
				break;
			case TRANPARENT:
				ModelMatrix.enableBlend(GLES20.GL_ONE, 
						GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, 
						GLES20.GL_ONE_MINUS_SRC_ALPHA, true);
				break;
			default: 
				break;
		}
		
		/* Set each texture into Texture0 */
		
		GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, texture.getId());

		/* Configure the vertex buffer */
		
		GLES20.glVertexAttribPointer(program.getPositionLocation(), 3, GLES20.GL_FLOAT, 
				false, 12, vertexBuffer); 
		// The stride of 12 in the call above is three 4-byte floats, so positions are packed x, y,
		// z with no padding.
		GLES20.glEnableVertexAttribArray(program.getPositionLocation());
		
		if(hasTexCoords) {
			GLES20.glVertexAttribPointer(program.getTexCoordLocation(), 2, GLES20.GL_FLOAT, 
				false, 8, texCoordBuffer);
			GLES20.glEnableVertexAttribArray(program.getTexCoordLocation());
		}
		
		// Four strip vertices form the two triangles of a single quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glDisableVertexAttribArray(program.getPositionLocation());
		if(hasTexCoords) {
			GLES20.glDisableVertexAttribArray(program.getTexCoordLocation());
		}
		
		// Blending is turned off after every draw, so the blend state set above does not carry
		// into later draws.
		ModelMatrix.disableBlend();
	}
	
	public void setOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public void setScale(float scaleX, float scaleY, float scaleZ) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.scaleZ = scaleZ;
	}
	
	@Override
	protected void initShader() {
		// The program must be current before glUniform1f, which writes to whichever program is in
		// use.
		program.use();

		alphaLocation = program.getUniformLocation("uAlpha");
		
		GLES20.glUniform1f(alphaLocation, 1.0f);
	}
	
	@Override
	public void drawFrame() {
		GLES20.glUniform1f(alphaLocation, alpha);
		
		modelMatrix.loadIdentity();

		float ratio = 0.5f, refinedX = 0, refinedY = 0;
		
		if(camera.getProjection() == Projection.FRUSTUM) {
			// Screen offsets (origin top left, y down) become centred coordinates with y up.
			// Example: width 1080, height 1920 and offset (540, 960) give (0, 0) before toQuarter;
			// offset (0, 0) gives (-540, 960).
			refinedX = DisplayUtils.toQuarter(offsetX - (width * ratio));
			refinedY = DisplayUtils.toQuarter((height * ratio) - offsetY);
			
			modelMatrix.translate(refinedX, refinedY, 0);
		} else {
			refinedX = DisplayUtils.toQuarter(offsetX - (width * ratio));
			refinedY =  DisplayUtils.toQuarter((height * ratio) - offsetY);
			
			// Both branches compute the same x and y; only the non-FRUSTUM branch adds a z depth
			// taken from depthLevel.
			modelMatrix.translate(refinedX, refinedY, DepthLevel.getDepthValue(depthLevel));
		}

		modelMatrix.scale(scaleX, scaleY, scaleZ);

		applyMatrix();
	}
}
