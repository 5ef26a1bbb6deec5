/*
 * Builds, on the CPU, the 101 x 101 vertex grid that ImageLayer and ShapeLayer share: positions
 * centred on the view and converted with DisplayUtils.toQuarter, texture coordinates from 0 to 1,
 * and triangle indices from RenderObject.gridIndices. A layer receives the three direct buffers
 * through setCustomMesh and reads them from client memory at each draw.
 */
package com.lge.crystal;

import com.lge.gles.DisplayUtils;
import com.lge.gles.RenderObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Grid over a width x height view, centred, in quarter pixels, drawn as GL_TRIANGLES. Row 0 is
 * the top (v = 0). One mesh is shared by the image layer and the shape layer.
 */
public class CustomMesh {

	/**
	 * 100 cells a side gives 10201 vertices and 60000 indices, well inside the 16-bit range that
	 * GL_UNSIGNED_SHORT drawing allows.
	 */
	private static final int DIVISIONS = 100;

	final FloatBuffer vertexBuffer;
	final FloatBuffer texCoordBuffer;
	final ShortBuffer indexBuffer;

	public CustomMesh(int width, int height) {
		int n = DIVISIONS + 1;
		float[] vertices = new float[n * n * 3];
		float[] texCoords = new float[n * n * 2];
		for (int row = 0; row < n; row++) {
			for (int col = 0; col < n; col++) {
				int i = row * n + col;
				float u = (float) col / DIVISIONS;
				float v = (float) row / DIVISIONS;
				vertices[i * 3] = DisplayUtils.toQuarter(u * width - width * 0.5f);
				vertices[i * 3 + 1] = DisplayUtils.toQuarter(height * 0.5f - v * height);
				texCoords[i * 2] = u;
				texCoords[i * 2 + 1] = v;
			}
		}
		short[] indices = RenderObject.gridIndices(DIVISIONS);
		// The buffers are direct, in native order and rewound to position 0, because GL reads
		// client arrays from their current position.
		vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		vertexBuffer.put(vertices).position(0);
		texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		texCoordBuffer.put(texCoords).position(0);
		indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder())
				.asShortBuffer();
		indexBuffer.put(indices).position(0);
	}
}
