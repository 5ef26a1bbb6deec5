/*
 * Compiles two raw resources into a linked program and caches the attribute locations that
 * RenderObject subclasses use when setting up vertex arrays. programId stays 0 until load
 * succeeds, so until then use() selects no program and location lookups return -1. Uniform
 * locations are not cached: each getUniformLocation call queries GL.
 */
package com.lge.gles;

import android.content.Context;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A GL program built from a vertex and a fragment shader in res/raw. The attributes are aPosition,
 * aTexCoord and aColor.
 */
public class ShaderProgram {
	private Context context;
	private int programId = 0;
	private int positionLocation = -1;
	private int texCoordLocation = -1;
	private int colorLocation = -1;

	public ShaderProgram(Context context) {
		this.context = context;
	}

	public ShaderProgram(Context context, boolean unused) {
		this(context);
	}

	public boolean load(int vertexRes, int fragmentRes, boolean unused) {
		return load(vertexRes, fragmentRes);
	}

	/**
	 * Returns false when a shader does not compile or the program does not link.
	 */
	public boolean load(int vertexRes, int fragmentRes) {
		// Both shaders are compiled before either result is checked. If either is 0, load returns
		// false and programId keeps its previous value.
		int vs = compile(GLES20.GL_VERTEX_SHADER, readRaw(vertexRes));
		int fs = compile(GLES20.GL_FRAGMENT_SHADER, readRaw(fragmentRes));
		if (vs == 0 || fs == 0) {
			return false;
		}
		int id = GLES20.glCreateProgram();
		GLES20.glAttachShader(id, vs);
		GLES20.glAttachShader(id, fs);
		GLES20.glLinkProgram(id);
		int[] status = new int[1];
		GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0);
		// A failed link deletes only the new program, so a program loaded earlier stays in use.
		if (status[0] == 0) {
			GLES20.glDeleteProgram(id);
			return false;
		}
		programId = id;
		// GL returns -1 for an attribute the linked shaders do not declare or do not use, such as
		// aColor in a shader without colour.
		positionLocation = GLES20.glGetAttribLocation(id, "aPosition");
		texCoordLocation = GLES20.glGetAttribLocation(id, "aTexCoord");
		colorLocation = GLES20.glGetAttribLocation(id, "aColor");
		return true;
	}

	private int compile(int type, String source) {
		// Returns 0 when compilation fails, which load checks for.
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	private String readRaw(int res) {
		// Reads the whole resource in 4 KB chunks. A read error returns an empty source and drops
		// whatever was read.
		InputStream in = context.getResources().openRawResource(res);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (IOException e) {
			return "";
		}
		// The bytes are decoded with the platform default charset.
		return out.toString();
	}

	public void use() {
		GLES20.glUseProgram(programId);
	}

	public int getUniformLocation(String name) {
		return GLES20.glGetUniformLocation(programId, name);
	}

	public int getPositionLocation() {
		return positionLocation;
	}

	public int getTexCoordLocation() {
		return texCoordLocation;
	}

	public int getColorLocation() {
		return colorLocation;
	}

	public int getProgramId() {
		return programId;
	}
}
