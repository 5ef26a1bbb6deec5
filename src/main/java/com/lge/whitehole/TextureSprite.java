/*
 * Draws a textured quad as a four-vertex triangle strip, with blend state chosen by the
 * transparency mode. Callers set offset, rotation, scale and alpha. drawFrame turns these into the
 * model matrix and uploads alpha to the uAlpha uniform, and draw then binds the texture and vertex
 * arrays and issues the draw call. initShader must have run before drawFrame, or alphaLocation is
 * still -1.
 */
package com.lge.whitehole;

import android.content.Context;
import android.opengl.GLES20;

import com.lge.gles.DepthLevel;
import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.Projection;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

public class TextureSprite
  extends RenderObject
{
  protected float alpha = 1.0F;
  /**
   * Location of the uAlpha uniform, looked up in initShader.
   */
  private int alphaLocation = -1;
  /**
   * Blend factors for TRANPARENT: source ONE, destination ONE_MINUS_SRC_ALPHA.
   */
  private int dstAlphaBlend = GLES20.GL_ONE_MINUS_SRC_ALPHA;
  private int dstColorBlend = GLES20.GL_ONE_MINUS_SRC_ALPHA;
  private float translateX = 0.0F;
  private float translateY = 0.0F;
  private float rotation = 0.0F;
  private float scaleX = 1.0F;
  private float scaleY = 1.0F;
  private float scaleZ = 1.0F;
  private int srcAlphaBlend = GLES20.GL_ONE;
  private int srcColorBlend = GLES20.GL_ONE;
  private float offsetX = 0.0F;
  private float offsetY = 0.0F;
  
  public TextureSprite(Context context, boolean hasTexCoords, boolean useColor, TransparencyMode mode)
  {
    super(context, hasTexCoords, useColor, mode);
  }
  
  @Override
  public void draw()
  {
    switch (this.transparencyMode)
    {
    case SOLID:
    case ALPHA_TESTED:
      ModelMatrix.enableBlendDefault(true);
      break;
    case TRANPARENT:
      ModelMatrix.enableBlend(this.srcColorBlend, this.dstColorBlend, this.srcAlphaBlend, this.dstAlphaBlend, true);
      break;
    default:
      break;
    }
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture.getId());
    GLES20.glEnableVertexAttribArray(this.program.getPositionLocation());
    // A stride of 12 bytes is three floats per position; the texture coordinates below use 8
    // bytes, two floats.
    GLES20.glVertexAttribPointer(this.program.getPositionLocation(), 3, GLES20.GL_FLOAT, false, 12, this.vertexBuffer);
    if (this.hasTexCoords)
    {
      GLES20.glEnableVertexAttribArray(this.program.getTexCoordLocation());
      GLES20.glVertexAttribPointer(this.program.getTexCoordLocation(), 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
    }
    // Four vertices in a strip form one quad.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glDisableVertexAttribArray(this.program.getPositionLocation());
    ModelMatrix.disableBlend();
  }
  
  public void setOffset(float x, float y)
  {
    this.offsetX = x;
    this.offsetY = y;
  }
  
  public void setTranslation(float x, float y, float rotation)
  {
    this.translateX = x;
    this.translateY = y;
    this.rotation = rotation;
  }
  
  @Override
  public void setProjection(Projection projection, int viewWidth, int viewHeight)
  {
    super.setProjection(projection, viewWidth, viewHeight);
    // After the base projection is set, the camera moves to the z depth mapped from this sprite's
    // depth level.
    this.camera.setPosition(0.0F, 0.0F, DepthLevel.getDepthValue(this.depthLevel));
    this.camera.apply();
  }
  
  @Override
  protected void initShader()
  {
    this.program.use();
    this.alphaLocation = this.program.getUniformLocation("uAlpha");
    GLES20.glUniform1f(this.alphaLocation, 1.0F);
  }
  
  public void setScale(float x, float y, float z)
  {
    this.scaleX = x;
    this.scaleY = y;
    this.scaleZ = z;
  }
  
  @Override
  public void drawFrame()
  {
    GLES20.glUniform1f(this.alphaLocation, this.alpha);
    this.modelMatrix.loadIdentity();
    // Converts the top-left pixel offset to coordinates centred on the sprite's size with y
    // pointing up, before DisplayUtils.toQuarter; e.g. width 480 and offsetX 240 give 0 before
    // conversion.
    float glX = DisplayUtils.toQuarter(this.offsetX - this.width * 0.5F);
    float glY = DisplayUtils.toQuarter(this.height * 0.5F - this.offsetY);
    if (this.camera.getProjection() == Projection.FRUSTUM) {
      this.modelMatrix.translate(glX, glY, 0.0F);
    } else {
      this.modelMatrix.translate(glX, glY, 0.0F);
    }
    // Scale, then a z-axis rotation by the angle from setTranslation, follow the translation.
    this.modelMatrix.scale(this.scaleX, this.scaleY, this.scaleZ);
    this.modelMatrix.rotate(this.rotation, 0.0F, 0.0F, 1.0F);
    applyMatrix();
  }
  
  /**
   * Only the x scale is exposed; the renderer reads it to save and restore the trail scales.
   */
  public float getScaleX()
  {
    return this.scaleX;
  }
}
