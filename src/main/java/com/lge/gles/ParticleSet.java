/*
 * Abstract base for a group of particles drawn with one shader. Subclasses fill the particles list
 * and implement the onInit, onResize and onUpdate hooks, while init and update bind the shader
 * before calling their hook. setShader must be called before init or update, since both
 * dereference the shader. resize stores the surface size and a quarter-scale copy before calling
 * onResize.
 */
package com.lge.gles;

import android.content.Context;

import com.lge.effect.Logger;

import java.util.ArrayList;
import java.util.Random;

public abstract class ParticleSet {
	protected ArrayList particles = null;
	protected Random random = null;
	protected float width = 0f;
	protected float height = 0f;
	protected float scaledWidth = 0f;
	protected float scaledHeight = 0f;
	
	private Context context = null;
	private Size texture = null;
	private ShaderProgram shader = null;
	private RenderObject frame = null;
	private int count = 0;
	private float velocity = 0f;
	private float rotation = 0f;

	/**
	 * count and texture are only stored here, and particles starts empty for subclasses to fill.
	 */
	public ParticleSet(Context context, int count, Size texture){
		particles = new ArrayList();
		random = new Random();
		
		this.context = context;
		this.count = count;
		this.texture = texture;
	}
		
	public void init() {
		shader.use();
        onInit();
	}
	
	public void resize(float width, float height) {
		this.width = width;
		this.height = height;
		// Quarter scale means a 1080x1920 surface gives 270x480.
		this.scaledWidth = DisplayUtils.toQuarter(width);
		this.scaledHeight = DisplayUtils.toQuarter(height);
		onResize();
	}
	
	public void setShader(ShaderProgram shader) {
		this.shader = shader;
	}
	
	public int getCount() {
		return count;
	}
	
    public ShaderProgram getShader() {
    	// A missing shader is logged, but null is still returned to the caller.
    	if(shader == null) {
    		Logger.logErrorMessage("quilt GLESParticleSet", "getShader() mShader is null");
    	}
        return shader;
    }
    
    public float getScaledHeight() {
    	return scaledHeight;
    }
    
    public float getScaledWidth() {
    	return scaledWidth;
    }

	
	public Size getTexture() {
		return texture;
	}
	
	protected abstract void onInit();
	protected abstract void onResize();
	protected abstract void onUpdate();
	
	public void update() {
	    shader.use();
	    onUpdate();
	}
}
