/*
 * Computes an orthographic or perspective projection and a translation-only view matrix, and sends
 * both to its program on apply. RenderObject.setProjection creates one per object with coefficient
 * 4 and applies it at once; render applies it again every frame after drawFrame.
 */
package com.lge.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Projection ("uPMatrix") and view ("uVMatrix") of one program. The view is a translation by the
 * camera position. The constructor sets the default space of a w x h view: ORTHO spans the view in
 * quarter pixels, FRUSTUM shows the same span at distance 4 * coefficient from the eye.
 */
public class Camera {
	private ShaderProgram program;
	private Projection projection;
	float[] projectionMatrix = new float[16];
	float[] viewMatrix = new float[16];

	public Camera(ShaderProgram program, Projection projection, int width, int height, float coefficient) {
		this.program = program;
		if (projection == Projection.FRUSTUM) {
			// The near plane at 4 gets the ortho half-extents divided by coefficient before
			// conversion, and the scene is moved 4 * coefficient away, so z = 0 is coefficient
			// times farther than the near plane. For example, with coefficient 4 the half width
			// comes from width * 0.125 and z = 0 is at distance 16.
			float hw = DisplayUtils.toQuarter(width * 0.5f / coefficient);
			float hh = DisplayUtils.toQuarter(height * 0.5f / coefficient);
			setProjection(projection, -hw, hw, -hh, hh, 4.0f, 100.0f);
			setPosition(0.0f, 0.0f, -4.0f * coefficient);
		} else {
			float hw = DisplayUtils.toQuarter(width * 0.5f);
			float hh = DisplayUtils.toQuarter(height * 0.5f);
			// A depth range of -100 to 100 keeps flat meshes at z = 0 inside the clip volume.
			setProjection(projection, -hw, hw, -hh, hh, -100.0f, 100.0f);
			setPosition(0.0f, 0.0f, 0.0f);
		}
	}

	public void setProjection(Projection projection, float left, float right, float bottom, float top,
			float near, float far) {
		this.projection = projection;
		if (projection == Projection.FRUSTUM) {
			Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
		} else {
			Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
		}
	}

	public void setPosition(float x, float y, float z) {
		// The matrix is rebuilt from identity, so each call replaces the position instead of
		// adding to it.
		Matrix.setIdentityM(viewMatrix, 0);
		Matrix.translateM(viewMatrix, 0, x, y, z);
	}

	/**
	 * Uploads both matrices to the program, which is made current first.
	 */
	public void apply() {
		// use() must come first because glUniformMatrix4fv writes to the program in use. The
		// locations are looked up by name on every call.
		program.use();
		GLES20.glUniformMatrix4fv(program.getUniformLocation("uPMatrix"), 1, false, projectionMatrix, 0);
		GLES20.glUniformMatrix4fv(program.getUniformLocation("uVMatrix"), 1, false, viewMatrix, 0);
	}

	public Projection getProjection() {
		return projection;
	}
}
