/*
 * Draws a bitmap over the CustomMesh grid with a shader that takes a crystal radius, rotation,
 * centre and two limits as uniforms, plus a second texture on unit 1. The setters only store
 * values and convert lengths on the way in, so they can be called at any time. drawFrame uploads
 * the values every frame and draw binds both textures and issues the indexed draw. setProgram must
 * run first so the uniform locations exist, setProjection must run so width and height are set,
 * and setCustomMesh must supply the buffers.
 */
package com.lge.crystal;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.RenderObject;
import com.lge.gles.Size;
import com.lge.gles.TransparencyMode;

/**
 * The lock-screen image on the shared CustomMesh, refracted around a crystal of the given radius
 * at the touch position. Inside the crystal the second texture (the background) shows.
 */
public class ImageLayer extends RenderObject {

	private float alpha = 1.0f;
	private float radius = 0.0f;
	private float rotation = 0.0f;
	private float positionX = 0.0f;
	private float positionY = 0.0f;
	private float maxRadius = 0.0f;
	private float maxDistance = 0.0f;

	/**
	 * The locations stay -1 until initShader runs, and GL ignores glUniform calls made with
	 * location -1.
	 */
	private int alphaLocation = -1;
	private int radiusLocation = -1;
	private int rotationLocation = -1;
	private int positionLocation = -1;
	private int maxRadiusLocation = -1;
	private int maxDistanceLocation = -1;

	/**
	 * When this is null, texture unit 1 keeps whatever texture was last bound to it.
	 */
	private Size backgroundTexture;

	public ImageLayer(Context context, boolean hasTexCoords, boolean useColor, TransparencyMode transparencyMode) {
		super(context, hasTexCoords, useColor, transparencyMode);
	}

	/**
	 * setProgram calls this with the program already in use, which glUniform1i needs because it
	 * writes to the current program.
	 */
	@Override
	protected void initShader() {
		alphaLocation = program.getUniformLocation("uAlpha");
		radiusLocation = program.getUniformLocation("uRadius");
		rotationLocation = program.getUniformLocation("uRotation");
		positionLocation = program.getUniformLocation("uPosition");
		maxRadiusLocation = program.getUniformLocation("uMaxRadius");
		maxDistanceLocation = program.getUniformLocation("uMaxDistance");
		// the background is read from texture unit 1
		GLES20.glUniform1i(program.getUniformLocation("uBackground"), 1);
	}

	@Override
	protected void drawFrame() {
		// The position is converted here rather than in setPosition because it needs width and
		// height. For example, on a 1080 x 1920 view a touch at (540, 960) is sent as (0, 0), and
		// a touch at (0, 0) is sent as toQuarter(-540), toQuarter(960).
		GLES20.glUniform1f(alphaLocation, alpha);
		GLES20.glUniform1f(radiusLocation, radius);
		GLES20.glUniform1f(rotationLocation, rotation);
		// Screen coordinates (origin top-left, y down) to the centred frame with y up.
		GLES20.glUniform2f(positionLocation, DisplayUtils.toQuarter(positionX - width * 0.5f),
				DisplayUtils.toQuarter(height * 0.5f - positionY));
		GLES20.glUniform1f(maxRadiusLocation, maxRadius);
		GLES20.glUniform1f(maxDistanceLocation, maxDistance);
		// The model matrix stays at identity because the mesh already spans the view; the crystal
		// is placed only through uPosition.
		modelMatrix.loadIdentity();
		applyMatrix();
	}

	@Override
	protected void draw() {
		// ONE, ONE_MINUS_SRC_ALPHA: the textures hold colour already multiplied by alpha.
		ModelMatrix.enableBlend(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA,
				GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, false);
		// Unit 1 is bound before unit 0, so unit 0 is the active unit when the main texture is
		// bound and after the draw.
		if (backgroundTexture != null) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, backgroundTexture.getId());
		}
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getId());
		// The data is tightly packed, 3 floats per position and 2 per texture coordinate, to match
		// the separate CustomMesh buffers.
		GLES20.glVertexAttribPointer(program.getPositionLocation(), 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);
		GLES20.glEnableVertexAttribArray(program.getPositionLocation());
		GLES20.glVertexAttribPointer(program.getTexCoordLocation(), 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);
		GLES20.glEnableVertexAttribArray(program.getTexCoordLocation());
		// The capacity is the full index count, 60000 for the 100-division mesh.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		GLES20.glDisableVertexAttribArray(program.getPositionLocation());
		ModelMatrix.disableBlend();
	}

	/**
	 * The mesh's buffers are shared rather than copied, so the two layers draw the same grid.
	 */
	public void setCustomMesh(CustomMesh mesh) {
		vertexBuffer = mesh.vertexBuffer;
		texCoordBuffer = mesh.texCoordBuffer;
		indexBuffer = mesh.indexBuffer;
	}

	/**
	 * Each call creates a new GL texture, so it needs the GL context current.
	 * updateBackgroundTexture deletes the previous texture before calling this.
	 */
	public void setBackgroundTexture(Bitmap bitmap, boolean recycle) {
		backgroundTexture = new Size(bitmap, recycle);
	}

	/**
	 * A background must already be set, because its texture name is deleted before the new bitmap
	 * is uploaded.
	 */
	public void updateBackgroundTexture(Bitmap bitmap, boolean recycle) {
		GLES20.glDeleteTextures(1, new int[] { backgroundTexture.getId() }, 0);
		setBackgroundTexture(bitmap, recycle);
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	/**
	 * Radius, maxRadius and maxDistance are stored already converted with toQuarter, so the shader
	 * gets them in the same units as the mesh positions.
	 */
	public void setRadius(float radius) {
		this.radius = DisplayUtils.toQuarter(radius);
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	/**
	 * Screen pixels measured from the top-left; drawFrame converts them.
	 */
	public void setPosition(float x, float y) {
		this.positionX = x;
		this.positionY = y;
	}

	public void setMaxRadius(float maxRadius) {
		this.maxRadius = DisplayUtils.toQuarter(maxRadius);
	}

	public void setMaxDistance(float maxDistance) {
		this.maxDistance = DisplayUtils.toQuarter(maxDistance);
	}
}
