/*
 * Holds the GL state of one drawable and sets the order of setup: setProgram uses the program,
 * creates the model matrix and lets the subclass look up uniforms; setProjection sizes a camera to
 * the view; then a texture and a mesh are set, and render runs every frame. Subclasses supply draw
 * and usually initShader and drawFrame. The mesh builders here fill the buffer fields that draw
 * reads. Every GL call needs the context current on the GL thread.
 */
package com.lge.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Base of everything drawn with a program: its texture, mesh, model matrix and camera. render()
 * uses the program, calls drawFrame (per-frame uniforms, ending in applyMatrix), applies the camera
 * and calls draw. Sizes are screen pixels; GL space is in quarter pixels (DisplayUtils.toQuarter).
 */
public abstract class RenderObject {
	protected Context context;
	protected ShaderProgram program;
	protected Size texture;
	/**
	 * These are client-memory copies. For PLANE_MESH they are also uploaded into GL buffers, and
	 * indexBuffer's capacity is still read as the index count.
	 */
	protected FloatBuffer vertexBuffer;
	protected FloatBuffer texCoordBuffer;
	protected ShortBuffer indexBuffer;
	/** PLANE_MESH: [0] vertex buffer, [1] index buffer. */
	protected int[] bufferIds;
	/** Floats per PLANE_MESH vertex: position, texture coordinates at byte 12, colour. */
	protected int stride;
	protected boolean hasTexCoords;
	protected boolean useColor;
	protected TransparencyMode transparencyMode;
	protected ModelMatrix modelMatrix;
	protected Camera camera;
	/**
	 * setProjection sets these. Subclasses use them in drawFrame to centre screen coordinates, so
	 * they are 0 until then.
	 */
	protected float width;
	protected float height;
	protected DepthLevel depthLevel = DepthLevel.DEFAULT_LEVEL_DEPTH;
	private boolean visible = true;

	public RenderObject(Context context, boolean hasTexCoords, boolean useColor) {
		// Objects built without a mode use TRANPARENT.
		this(context, hasTexCoords, useColor, TransparencyMode.TRANPARENT);
	}

	public RenderObject(Context context, boolean hasTexCoords, boolean useColor,
			TransparencyMode transparencyMode) {
		this.context = context;
		this.hasTexCoords = hasTexCoords;
		this.useColor = useColor;
		this.transparencyMode = transparencyMode;
		// 3 floats for position, plus 2 for texture coordinates, plus 3 for colour. For example,
		// textured without colour gives stride 5 (20 bytes per vertex), and with both it gives 8.
		stride = 3 + (hasTexCoords ? 2 : 0) + (useColor ? 3 : 0);
	}

	/** Draws the mesh; program, uniforms and camera are already set. */
	protected abstract void draw();

	/** Looks up the uniforms; the program is in use. */
	protected void initShader() {
	}

	/** Per frame before draw: uniforms and model matrix. */
	protected void drawFrame() {
	}

	/**
	 * Subclasses call this at the end of drawFrame, after setting the model matrix, while render
	 * has the object's own program in use.
	 */
	protected void applyMatrix() {
		modelMatrix.upload();
	}

	protected void setupCamera(Camera camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	/**
	 * This must come before setProjection, which builds the camera on this program, and before
	 * render. Calling it again creates a fresh ModelMatrix and looks up the uniforms again.
	 */
	public void setProgram(ShaderProgram program) {
		this.program = program;
		program.use();
		modelMatrix = new ModelMatrix(program);
		initShader();
	}

	public void setProjection(Projection projection, int width, int height) {
		// Creates a new Camera with coefficient 4 on each call and applies it at once, so the
		// matrices are in the program before the first frame.
		setupCamera(new Camera(program, projection, width, height, 4.0f), width, height);
		camera.apply();
	}

	public void setDepthLevel(DepthLevel depthLevel) {
		this.depthLevel = depthLevel;
	}

	public void setTexture(Size texture) {
		this.texture = texture;
	}

	/**
	 * Creates a new GL texture and leaves the one held before in place; updateTexture deletes that
	 * one first.
	 */
	public void setTexture(Bitmap bitmap, boolean recycle) {
		texture = new Size(bitmap, recycle);
	}

	public void setTexture(Bitmap bitmap, boolean recycle, boolean unused) {
		setTexture(bitmap, recycle);
	}

	public Size getTexture() {
		return texture;
	}

	/**
	 * The bitmap is kept (recycle is false).
	 */
	public void updateTexture(Bitmap bitmap) {
		updateTexture(bitmap, false, false);
	}

	/**
	 * Replaces the texture with one made from the bitmap.
	 */
	public void updateTexture(Bitmap bitmap, boolean recycle, boolean unused) {
		// A texture must already be set, because its name is deleted before the new bitmap is
		// uploaded.
		GLES20.glDeleteTextures(1, new int[] { texture.getId() }, 0);
		setTexture(bitmap, recycle);
	}

	/**
	 * Indices of a (divisions + 1) x (divisions + 1) vertex grid, two GL_TRIANGLES per cell.
	 */
	public static short[] gridIndices(int divisions) {
		// For example, divisions 2 gives n = 3 and 24 indices, and cell (0,0) gives 0,3,1 and
		// 1,3,4. With rows running downward, as in both mesh builders, both triangles wind
		// counter-clockwise. Indices are 16-bit and drawn as GL_UNSIGNED_SHORT, so the grid may
		// hold at most 65536 vertices (divisions up to 255). Above 32767 the Java shorts look
		// negative but carry the right bits.
		int n = divisions + 1;
		short[] indices = new short[divisions * divisions * 6];
		int k = 0;
		for (int row = 0; row < divisions; row++) {
			for (int col = 0; col < divisions; col++) {
				short topLeft = (short) (row * n + col);
				short bottomLeft = (short) (topLeft + n);
				indices[k++] = topLeft;
				indices[k++] = bottomLeft;
				indices[k++] = (short) (topLeft + 1);
				indices[k++] = (short) (topLeft + 1);
				indices[k++] = bottomLeft;
				indices[k++] = (short) (bottomLeft + 1);
			}
		}
		return indices;
	}

	/**
	 * PLANE: a w x h quad centred on (x, y) drawn as a 4-vertex strip from vertexBuffer and
	 * texCoordBuffer. PLANE_MESH: the same rectangle as a grid of divisions x divisions cells, in
	 * buffers bufferIds (interleaved, stride floats a vertex) drawn as GL_TRIANGLES with unsigned
	 * short indices. CUSTOM_MESH is built by the subclass.
	 */
	public void setMesh(MeshType type, float x, float y, float w, float h, int divisions) {
		// (x, y) is the centre of the rectangle, and left and bottom are its lower-left corner
		// after conversion. For example, centre (0, 0) with w = 100 gives left = toQuarter(-50).
		// divisions is read only for PLANE_MESH.
		float left = DisplayUtils.toQuarter(x - w * 0.5f);
		float bottom = DisplayUtils.toQuarter(y - h * 0.5f);
		float qw = DisplayUtils.toQuarter(w);
		float qh = DisplayUtils.toQuarter(h);
		if (type == MeshType.PLANE) {
			// The vertex order is bottom-left, bottom-right, top-left, top-right, which forms two
			// triangles as a strip.
			vertexBuffer = floatBuffer(new float[] { left, bottom, 0, left + qw, bottom, 0,
					left, bottom + qh, 0, left + qw, bottom + qh, 0 });
			if (hasTexCoords) {
				// v = 0 goes to the top edge, so the first row of the uploaded bitmap appears at
				// the top. Without texture coordinates, texCoordBuffer keeps whatever it held
				// before.
				texCoordBuffer = floatBuffer(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 });
			}
		} else if (type == MeshType.PLANE_MESH) {
			int n = divisions + 1;
			// The colour slots are never written, so they stay 0 when useColor is set.
			float[] vertices = new float[n * n * stride];
			for (int row = 0; row < n; row++) {
				for (int col = 0; col < n; col++) {
					int i = (row * n + col) * stride;
					float u = (float) col / divisions;
					float v = (float) row / divisions;
					vertices[i] = left + u * qw;
					// Row 0 is the top edge, as in CustomMesh, so v = 0 is the top of the texture.
					vertices[i + 1] = bottom + qh - v * qh;
					if (hasTexCoords) {
						vertices[i + 3] = u;
						vertices[i + 4] = v;
					}
				}
			}
			short[] indices = gridIndices(divisions);
			vertexBuffer = floatBuffer(vertices);
			indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder())
					.asShortBuffer();
			indexBuffer.put(indices).position(0);
			// The interleaved vertices and the indices are copied into GL buffers once with
			// GL_STATIC_DRAW. Subclasses then draw from them using byte offsets while they are
			// bound.
			bufferIds = new int[2];
			GLES20.glGenBuffers(2, bufferIds, 0);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
			GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * 4, vertexBuffer,
					GLES20.GL_STATIC_DRAW);
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[1]);
			GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.length * 2, indexBuffer,
					GLES20.GL_STATIC_DRAW);
			// Both targets are unbound because GL treats vertex and index pointers as offsets
			// while a buffer is bound, which would break objects such as ImageLayer that draw from
			// client memory.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}

	/**
	 * The buffer is direct and in native order, as GL client arrays need, and rewound so reads
	 * start at the first value.
	 */
	private static FloatBuffer floatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public void show() {
		visible = true;
	}

	public void hide() {
		visible = false;
	}

	/**
	 * The frame entry: draws the object unless it is hidden.
	 */
	public void render() {
		if (!visible) {
			return;
		}
		// use() comes first because drawFrame writes uniforms to the current program. The camera
		// is applied after drawFrame and before draw.
		program.use();
		drawFrame();
		camera.apply();
		draw();
	}

	public void reset() {
	}
}
