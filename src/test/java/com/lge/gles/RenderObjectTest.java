/*
 * Checks the mesh and camera that RenderObject builds, both measured in quarter pixels. The plane
 * mesh test counts vertices, indices and the last corner. The camera test compares the ortho and
 * frustum matrices with ones built directly by android.opengl.Matrix.
 */
package com.lge.gles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.opengl.Matrix;

import com.lge.effect2.FadeObject;
import com.lge.effect2.RippleRenderer;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenderObjectTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private RenderObject quad() {
		// This builds a plain object with a shader program, enough for the projection calls.
		RenderObject quad = new FadeObject(context, true, false, TransparencyMode.TRANPARENT);
		quad.setProgram(new ShaderProgram(context));
		return quad;
	}

	@Test
	public void planeMeshHasAGridOfVerticesAndSixIndicesACell() {
		RenderObject quad = new RippleRenderer(context, true, false);
		quad.setProgram(new ShaderProgram(context));
		quad.setMesh(MeshType.PLANE_MESH, 0.0f, 0.0f, 720, 1280, 100);

		// Each vertex holds 5 floats. With 100 divisions there are 101 × 101 vertices and 100 ×
		// 100 cells of two triangles, which is 6 indices per cell.
		assertEquals(5, quad.stride);
		assertEquals(101 * 101 * 5, quad.vertexBuffer.capacity());
		assertEquals(100 * 100 * 6, quad.indexBuffer.capacity());
		short last = 0;
		for (int i = 0; i < quad.indexBuffer.capacity(); i++) {
			last = (short) Math.max(last, quad.indexBuffer.get(i));
		}
		// The largest index, 10200, fits in a short.
		assertEquals(101 * 101 - 1, last);
		// the last vertex is the bottom right corner, in quarter pixels
		assertEquals(90.0f, quad.vertexBuffer.get((101 * 101 - 1) * 5), 0.001f);
		assertEquals(-160.0f, quad.vertexBuffer.get((101 * 101 - 1) * 5 + 1), 0.001f);
	}

	@Test
	public void cameraSpansTheViewInQuarterPixels() {
		RenderObject quad = quad();
		float[] expected = new float[16];

		quad.setProjection(Projection.ORTHO, 1080, 1920);
		// 1080/4 = 270 gives ±135 and 1920/4 = 480 gives ±240, with depth from −100 to 100.
		Matrix.orthoM(expected, 0, -135, 135, -240, 240, -100, 100);
		assertArrayEquals(expected, quad.camera.projectionMatrix, 0.0001f);
		assertEquals(0.0f, quad.camera.viewMatrix[14], 0.0f);

		quad.setProjection(Projection.FRUSTUM, 1080, 1920);
		// The frustum scales the ortho extents by near over eye distance: 135 × 4/16 = 33.75 and
		// 240 × 4/16 = 60. The view matrix puts the eye at −16.
		Matrix.frustumM(expected, 0, -33.75f, 33.75f, -60, 60, 4, 100);
		assertArrayEquals(expected, quad.camera.projectionMatrix, 0.0001f);
		assertEquals(-16.0f, quad.camera.viewMatrix[14], 0.0f);
		assertEquals(Projection.FRUSTUM, quad.camera.getProjection());
		assertEquals(1080.0f, quad.width, 0.0f);
	}
}
