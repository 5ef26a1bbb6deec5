/*
 * The constructor allocates one GL texture name, uploads the bitmap with linear filtering and the
 * given wrap mode, and keeps only the name and size. Nothing here deletes the texture; owners call
 * glDeleteTextures with getId. The texture is left bound on the active unit after construction and
 * after updateRegion.
 */
package com.lge.gles;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A GL texture made from a Bitmap. recycle frees the Bitmap once it is uploaded.
 */
public class Size {
	private int id;
	private int width;
	private int height;

	public Size(Bitmap bitmap) {
		this(bitmap, false);
	}

	public Size(Bitmap bitmap, boolean recycle) {
		// Clamp-to-edge with filtering that uses no mipmaps lets GLES 2.0 sample bitmaps whose
		// sides are not powers of two.
		this(bitmap, GLES20.GL_CLAMP_TO_EDGE, recycle);
	}

	public Size(Bitmap bitmap, int wrap, boolean recycle) {
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		id = ids[0];
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		if (recycle) {
			bitmap.recycle();
		}
	}

	/**
	 * Replaces the part of the texture at (x, y) with the bitmap.
	 */
	public void updateRegion(int x, int y, boolean recycle, Bitmap bitmap) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
		// The bitmap must fit inside the texture at (x, y). The stored width and height do not
		// change.
		GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, bitmap);
		if (recycle) {
			bitmap.recycle();
		}
	}

	public int getId() {
		return id;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
