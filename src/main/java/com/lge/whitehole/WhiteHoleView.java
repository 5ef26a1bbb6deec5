/*
 * A scene surface view that forwards touch down, move and up to its renderer and requests a redraw
 * after each, so the renderer's state changes get drawn. Hover events go to the renderer's
 * onTouchEvent, and setIcon casts the renderer to WhiteHoleRenderer.
 */
package com.lge.whitehole;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.lge.effect.Logger;
import com.lge.gles.SceneRenderer;
import com.lge.gles.SceneSurfaceView;

public class WhiteHoleView
  extends SceneSurfaceView
{
  public WhiteHoleView(Context context, SceneRenderer renderer)
  {
    super(context, renderer);
  }
  
  @Override
  public void queueTouchDown(float x, float y, float z)
  {
    // Each forwarding method does nothing when no renderer is attached.
    if (this.renderer != null)
    {
      this.renderer.onTouchDown(x, y, z);
      requestRender();
    }
  }
  
  public void setIcon(Bitmap bitmap, float x, float y)
  {
    if (this.renderer != null)
    {
      ((WhiteHoleRenderer)this.renderer).setIcon(bitmap, x, y);
      requestRender();
    }
    else
    {
      Logger.logErrorMessage("quilt WhiteholeView", "setIcon() mRenderer is null");
    }
  }
  
  @Override
  public void queueTouchMove(float x, float y, float z)
  {
    if (this.renderer != null)
    {
      this.renderer.onTouchMove(x, y, z);
      requestRender();
    }
  }
  
  @Override
  public void queueTouchUp(float x, float y, float z)
  {
    if (this.renderer != null)
    {
      this.renderer.onTouchUp(x, y, z);
      requestRender();
    }
  }
  
  @Override
  public boolean onHoverEvent(MotionEvent event)
  {
    if (this.renderer != null) {
      return this.renderer.onTouchEvent(event);
    }
    // Without a renderer, hover events are reported as not handled.
    return false;
  }
}
