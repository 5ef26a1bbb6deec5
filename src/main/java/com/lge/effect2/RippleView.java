/*
 * Surface view that passes touch down, move and up input to its scene renderer and requests a
 * redraw after each, so the effect updates as the finger moves. Hover events go to the renderer's
 * onTouchEvent. When no renderer is set, touch calls do nothing.
 */
package com.lge.effect2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.lge.effect.Logger;
import com.lge.gles.SceneRenderer;
import com.lge.gles.SceneSurfaceView;

public class RippleView extends SceneSurfaceView {
    public RippleView(Context context, SceneRenderer sceneRenderer) {
        super(context, sceneRenderer);
    }

    @Override
    public void queueTouchDown(float x, float y,
                               float pressure) {
        if (renderer != null) {
            renderer.onTouchDown(x, y, pressure);
            requestRender();
        }
    }

    public void setIcon(Bitmap bitmap, float x,
                        float y) {
        if (renderer != null) {
            ((RippleRenderer2) renderer).setIcon(bitmap, x,
                    y);
            requestRender();
        } else {
            Logger.logErrorMessage("quilt RippleView", "setIcon() mRenderer is null");
        }
    }

    @Override
    public void queueTouchMove(float x, float y,
                               float pressure) {
        if (renderer != null) {
            renderer.onTouchMove(x, y, pressure);
            requestRender();
        }
    }

    @Override
    public void queueTouchUp(float x, float y,
                             float pressure) {
        if (renderer != null) {
            renderer.onTouchUp(x, y, pressure);
            requestRender();
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (renderer != null)
            return renderer.onTouchEvent(event);

        return false;
    }
}
