/*
 * Adds thin setters on top of TextureSprite: alpha goes to the inherited field, the position goes
 * to setOffset, and setBitmap swaps the texture and then rebuilds a PLANE mesh at the origin with
 * the bitmap's size, leaving placement to the offset.
 */
package com.lge.whitehole;

import android.content.Context;
import android.graphics.Bitmap;

import com.lge.gles.MeshType;
import com.lge.gles.TransparencyMode;

/**
 * A textured quad for an icon: the white-hole glow and flash, the crystal icon layer and the
 * particle shortcut sprite. Positions are screen pixels from the top-left.
 */
public class IconSprite
  extends TextureSprite
{
  public IconSprite(Context context, boolean hasTexCoords, boolean useColor, TransparencyMode mode)
  {
    super(context, hasTexCoords, useColor, mode);
  }
  
  public void setAlpha(float alpha)
  {
    this.alpha = alpha;
  }
  
  public void setPosition(float x, float y)
  {
    setOffset(x, y);
  }
  
  /**
   * Runs on the GL thread. The quad takes the bitmap's size; the bitmap is kept.
   */
  public void setBitmap(Bitmap bitmap)
  {
    updateTexture(bitmap);
    setMesh(MeshType.PLANE, 0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight(), -1);
  }
  
  public void updateIcon(Bitmap bitmap)
  {
    setBitmap(bitmap);
  }
  
  /**
   * Unlike setBitmap, this leaves the mesh as it is and can recycle the bitmap.
   */
  public void setIconTexture(Bitmap bitmap, boolean recycle)
  {
    setTexture(bitmap, recycle);
  }
}
