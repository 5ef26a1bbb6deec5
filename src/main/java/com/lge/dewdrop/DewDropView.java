/*
 * Surface view that forwards touch, hover and resume events to its scene renderer, and asks for a
 * redraw after each touch change or new icon. Touch points are passed on with a z of 0. The
 * renderer must be a DewDropRenderer for onResume and setIcon to work.
 */
package com.lge.dewdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.lge.effect.Logger;
import com.lge.gles.SceneRenderer;
import com.lge.gles.SceneSurfaceView;

/**
 * 画面に描画を行うための View クラス
 *
 */
public class DewDropView extends SceneSurfaceView {
    /**
     * The renderer is kept by the base view as renderer, and every method here does nothing with
     * it while it is null.
     */
    public DewDropView(Context context, SceneRenderer renderer) {
        super(context, renderer);
    }

    @Override
    public void touchDown(float x, float y) {
        if (renderer != null) {
            renderer.onTouchDown(x, y, 0f);
            requestRender();
        }
    }

    @Override
    public void touchMove(float x, float y) {
        if(renderer != null){
        	renderer.onTouchMove(x, y, 0f);
            requestRender();
        }
    }

    @Override
    public void touchUp(float x, float y) {
        if (renderer != null) {
            renderer.onTouchUp(x, y, 0f);
            requestRender();
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent mv) {
        if (renderer != null) {
           return renderer.onTouchEvent(mv);
        }
        return false;
    }

    @Override
    public void onResume() {
        // The cast throws ClassCastException for any other SceneRenderer; the lock image set is
        // reset before the renderer resumes, and the base view resumes last.
        if (renderer != null) {
            ((DewDropRenderer)renderer).resetLockImageSet();
            renderer.onResume();
        }
        super.onResume();
    }

    public void setIcon(Bitmap bmp, float x, float y) {

        if (renderer != null) {
            ((DewDropRenderer)renderer).setIcon(bmp, x, y);
            requestRender();
        }else{
            // With no renderer the icon is dropped and only an error is logged.
            Logger.logErrorMessage("quilt DewDropView", "setIcon() mRenderer is null");
        }
    }

}
