package com.lge.effect;

import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.View;

/**
 * A lockscreen effect whose GL view and renderer are drawn over the keyguard.
 */
public interface EffectContainer {

    public GLSurfaceView.Renderer getRenderer();
    
    public void drawFrame(Canvas canvas, int keyguardAlpha); 
    
    public View getView(); 
    
    public void onScreenTurnedOn();
    
    public void onScreenTurnedOff();

    /**
     * The page left its window for good: lets go of what the effect registered.
     */
    public void release();
}
