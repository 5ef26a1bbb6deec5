/*
 * Keeps a 4x4 model matrix on the CPU for one shader's uMMatrix uniform and manages GL blend
 * state. translate, rotate and scale multiply into the local matrix in place, and nothing reaches
 * GL until upload binds the shader and sends the matrix. The blend helpers share one static flag
 * across all instances, so disableBlend acts only after one of the enable methods has run.
 */
package com.lge.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.Vector;

public class ModelMatrix {

	private float[] matrix = new float[16];
	private int uMatrixLocation = -1;
	private ShaderProgram shader;
	private Vector matrixStack = new Vector();
	private static boolean blendEnabled = false;

	/**
	 * Must run on the GL thread, because initMatrix looks up the uniform and issues a GL upload.
	 */
	public ModelMatrix(ShaderProgram shader) {
		this.shader = shader;
		matrixStack.clear();
		initMatrix();
	}

	public static void disableBlend() {
		// This also turns depth testing back on, even if the enable call had left it on.
		if (blendEnabled) {
			GLES20.glDisable(GLES20.GL_BLEND);
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
			blendEnabled = false;
		}
	}

	public void scale(float x, float y, float z) {
		Matrix.scaleM(matrix, 0, x, y, z);
	}

	public static void enableBlendDefault(boolean disableDepthTest) {
		GLES20.glEnable(GLES20.GL_BLEND);
		// Color blends as source alpha over destination, and alpha becomes srcA + dstA * (1 -
		// srcA).
		GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		if (disableDepthTest) {
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		}
		blendEnabled = true;
	}

	public void rotate(float angle, float x, float y, float z) {
		Matrix.rotateM(matrix, 0, angle, x, y, z);
	}

	public void loadIdentity() {
		Matrix.setIdentityM(matrix, 0);
	}

	public void translate(float x, float y, float z) {
		Matrix.translateM(matrix, 0, x, y, z);
	}

	private void initMatrix() {
		// The location is looked up once and reused by every later upload.
		uMatrixLocation = shader.getUniformLocation("uMMatrix");

		Matrix.setIdentityM(matrix, 0);
		GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
	}

	public static void enableBlend(int sourceRGB, int destRGB,
			int sourceAlpha, int destAlpha, boolean disableDepthTest) {
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFuncSeparate(sourceRGB, destRGB, sourceAlpha, destAlpha);
		if (disableDepthTest) {
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		}
		blendEnabled = true;
	}

	public void upload() {
		// use() must come first because glUniformMatrix4fv writes to the program that is currently
		// bound.
		shader.use();
		GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
	}

}
