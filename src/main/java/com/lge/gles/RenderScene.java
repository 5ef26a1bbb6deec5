/*
 * Base for a scene that gathers ParticleSet objects and draws them with one shared shader program
 * and optional blending. A subclass adds objects from onDraw. drawAt rebuilds that list, sizes
 * each object and gives it the program, and drawAll then updates and initialises each one on every
 * call. Drawing needs setProgram first and then startRendering, which sets ready only when
 * SignatureChecker.isSignatureValid accepts the context.
 */
package com.lge.gles;

import android.content.Context;

import com.zalvabex.optimus.SignatureChecker;

import java.util.ArrayList;

public abstract class RenderScene {

    protected Context mContext = null;
    protected SceneDrawer renderer = null;

    private boolean hasBlend = false;
    private int blendSrcRgb;
    private int blendDstRgb;
    private int blendSrcAlpha;
    private int blendDstAlpha;
    private boolean disableDepthTest;

    protected float height = 0.0f;
    protected boolean ready = false;

    /**
     * Raw list: every entry is cast to ParticleSet, so anything else added here throws
     * ClassCastException in drawAt or drawAll.
     */
    protected ArrayList mObjects = new ArrayList();
    protected ShaderProgram program = null;

    protected float width = 0;

    /**
     * 
     * @param context
     */
    public RenderScene(Context context) {
        this.mContext = context;
        // The drawer holds this scene and receives the projection and program that setProjection
        // and setProgram forward to it.
        renderer = new SceneDrawer(this, context, false, false);
    }

    /**
     * @method onDraw
     */
    protected abstract void onDraw();

    
    public void setAlpha(float alpha){
    	
    }
    
    /**
     * @method drawAt
     * @param width
     */
    public void drawAt(float width, float height) {
        // Clearing first means repeated calls rebuild the list instead of adding duplicates; the
        // width and height arguments, not the fields, size the objects.
        mObjects.clear();
        onDraw();
        
        for(Object o: mObjects) {
            ((ParticleSet)o).resize(width, height);
        }
        for(Object o: mObjects) {
            ((ParticleSet)o).setShader(program);
        }
        
        afterDraw();
    }
    
    
    public void setBlend(int sourceRGB, int destRGB, int sourceAlpha, int destAlpha, boolean disableDepthTest) {
        blendSrcRgb = sourceRGB;
        blendDstRgb = destRGB;
        blendSrcAlpha = sourceAlpha;
        blendDstAlpha = destAlpha;
        this.disableDepthTest = disableDepthTest;
        // Once set, blending stays on for every later drawAll, since nothing here turns hasBlend
        // off.
        hasBlend = true;
    }

    /**
     * @method setProjection
     * @param projection
     */
    public void setProjection(Projection projection, int width, int height) {
        // Kept in the protected fields for subclasses, then forwarded to the drawer.
        this.width = width;
        this.height = height;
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
     * @method setProgram
     * @param program
     */
    public void setProgram(ShaderProgram program) {
        // program must not be null, because use() is called on it right away.
        this.program = program;
        this.program.use();
        renderer.setProgram(this.program);
    }

    /**
     * @method drawAll
     */
    public void drawAll() {
        // drawAll does nothing until startRendering sets ready, and it also requires setProgram to
        // have been called.
        if (!ready) {
            return;
        }
        program.use();
        if (hasBlend) {
            ModelMatrix.enableBlend(blendSrcRgb, blendDstRgb, blendSrcAlpha, blendDstAlpha, disableDepthTest);
        }
        
        // Each object is updated before it is initialised, inside the blend state set above.
        for(Object o: mObjects) {
            ((ParticleSet)o).update();
            ((ParticleSet)o).init();
        }
        
        if (hasBlend) {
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

        if (SignatureChecker.isSignatureValid(mContext)) {
            ready = true;
        }
    }
}
