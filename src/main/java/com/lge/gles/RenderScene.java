package com.lge.gles;

import android.content.Context;

import com.zalvabex.optimus.SignatureChecker;

import java.util.ArrayList;

/**
 * Holds the ParticleSets added through onDraw. It draws them only after startRendering has set
 * ready.
 */
public abstract class RenderScene {

    protected Context mContext = null;
    protected SceneDrawer renderer = null;

    private boolean hasSize = false;
    private int viewX;
    private int viewY;
    private int viewWidth;
    private int viewHeight;
    private boolean depthTest;

    protected float depthValue = 0.0f;
    protected boolean ready = false;

    protected ArrayList mObjects = new ArrayList();
    protected ShaderProgram space = null;

    protected float width = 0;

    /**
     * 
     * @param context
     */
    public RenderScene(Context context) {
        this.mContext = context;
        renderer = new SceneDrawer(this, context, false, false);
    }

    /**
     * @method onDraw
     */
    protected abstract void onDraw();

    
    public void setAlpha(float s){
    	
    }
    
    /**
     * @method drawAt
     * @param widthPos
     */
    public void drawAt(float widthPos, float depthValue) {
        // The list is rebuilt on every call. onDraw is expected to refill it through addObject
        // before the resize and shader passes.
        mObjects.clear();
        onDraw();
        
        for(Object o: mObjects) {
            ((ParticleSet)o).resize(widthPos, depthValue);
        }
        for(Object o: mObjects) {
            ((ParticleSet)o).setShader(space);
        }
        
        afterDraw();
    }
    
    
    /**
     * Until this is called, drawAll skips the ModelMatrix enable/disable pair.
     */
    public void setSizeAndFlags(int x, int y, int width, int height, boolean depthTest) {
        this.viewX = x;
        this.viewY = y;
        viewWidth = width;
        viewHeight = height;
        this.depthTest = depthTest;
        hasSize = true;
    }

    /**
     * @method setProjection
     * @param projection
     */
    public void setProjection(Projection projection, int width, int height) {
        this.width = width;
        this.depthValue = height;
        renderer.setProjection(projection, width, height);
    }

    /**
     * @method addObject
     * @param object
     */
    public void addObject(ParticleSet object) {
        mObjects.add(object);
    }

    /**
     * @method setSpace
     * @param sp
     */
    public void setSpace(ShaderProgram sp) {
        // sp must not be null, because use() is called on it right away.
        space = sp;
        space.use();
        renderer.setProgram(space);
    }

    /**
     * @method drawAll
     */
    public void drawAll() {
        // drawAll does nothing until startRendering sets ready, and it also requires setSpace to
        // have been called.
        if (!ready) {
            return;
        }
        space.use();
        if (hasSize) {
            ModelMatrix.enableBlend(viewX, viewY, viewWidth, viewHeight, depthTest);
        }
        
        for(Object o: mObjects) {
            ((ParticleSet)o).update();
            ((ParticleSet)o).init();
        }
        
        if (hasSize) {
            ModelMatrix.disableBlend();
        }
    }

    /**
     * @method afterDraw
     */
    protected void afterDraw() {

    }

    /**
     * stopRendering
     */
    public void stopRendering() {
        ready = false;
    }

    /**
     * @method startRendering
     */
    public void startRendering() {

        // ready becomes true only when SignatureChecker.isSignatureValid returns true. Otherwise
        // drawAll stays a no-op.
        if (SignatureChecker.isSignatureValid(mContext)) {
            ready = true;
        }
    }
}
