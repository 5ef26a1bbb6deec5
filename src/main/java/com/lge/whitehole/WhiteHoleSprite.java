/*
 * Draws a textured PLANE_MESH from GL buffers with a shader given a hole centre, three radii and
 * two alphas. The setters store plain pixel values; drawFrame converts them every frame, and
 * converts the centre with width and height as well, so setProjection must have run first.
 * setMesh(PLANE_MESH, ...) with texture coordinates must come before render, because draw reads
 * bufferIds and expects texture coordinates 12 bytes into each vertex.
 */
package com.lge.whitehole;

import android.content.Context;
import android.opengl.GLES20;

import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

/**
 * The lock-screen image on a PLANE_MESH, pushed out of a hole around the centre (whitehole
 * shader). The center and radii are screen pixels, the center measured from the top-left.
 */
public class WhiteHoleSprite
  extends RenderObject
{
  /**
   * Screen pixels with y down, kept unconverted so getRadius returns what was set.
   */
  private float centerX = 0.0F;
  private float centerY = 0.0F;
  private float radius = 0.0F;
  private float ringRadius = 0.0F;
  private float maxRadius = 0.0F;
  private float overlayAlpha = 1.0F;
  private float alpha = 1.0F;
  private int centerLocation = -1;
  private int radiusLocation = -1;
  private int ringRadiusLocation = -1;
  private int maxRadiusLocation = -1;
  private int overlayAlphaLocation = -1;
  private int alphaLocation = -1;
  
  public WhiteHoleSprite(Context context, boolean hasTexCoords, boolean useColor, TransparencyMode mode)
  {
    super(context, hasTexCoords, useColor, mode);
  }
  
  public void setCenter(float x, float y)
  {
    this.centerX = x;
    this.centerY = y;
  }
  
  public void setRadius(float radius)
  {
    this.radius = radius;
  }
  
  public float getRadius()
  {
    return this.radius;
  }
  
  public void setRingRadius(float ringRadius)
  {
    this.ringRadius = ringRadius;
  }
  
  /**
   * The distance over which the push of the image around the hole dies away.
   */
  public void setMaxRadius(float maxRadius)
  {
    this.maxRadius = maxRadius;
  }
  
  public void setOverlayAlpha(float overlayAlpha)
  {
    this.overlayAlpha = overlayAlpha;
  }
  
  public void setAlpha(float alpha)
  {
    this.alpha = alpha;
  }
  
  @Override
  protected void initShader()
  {
    // setProgram calls this. Uniforms the shader lacks get -1, and uploads to them are ignored.
    this.centerLocation = this.program.getUniformLocation("uCenter");
    this.radiusLocation = this.program.getUniformLocation("uRadius");
    this.ringRadiusLocation = this.program.getUniformLocation("uRingRadius");
    this.maxRadiusLocation = this.program.getUniformLocation("uMaxRadius");
    this.overlayAlphaLocation = this.program.getUniformLocation("uOverlayAlpha");
    this.alphaLocation = this.program.getUniformLocation("uAlpha");
  }
  
  @Override
  protected void drawFrame()
  {
    // The shader works in the mesh's units: quarter pixels, centred on the view, y up.
    GLES20.glUniform2f(this.centerLocation, DisplayUtils.toQuarter(this.centerX - this.width * 0.5F), DisplayUtils.toQuarter(this.height * 0.5F - this.centerY));
    // Unlike ImageLayer, the radii are stored in pixels and converted here on every frame. For
    // example, on a 1080 x 1920 view the centre (540, 960) is sent above as (0, 0).
    GLES20.glUniform1f(this.radiusLocation, DisplayUtils.toQuarter(this.radius));
    GLES20.glUniform1f(this.ringRadiusLocation, DisplayUtils.toQuarter(this.ringRadius));
    GLES20.glUniform1f(this.maxRadiusLocation, DisplayUtils.toQuarter(this.maxRadius));
    GLES20.glUniform1f(this.overlayAlphaLocation, this.overlayAlpha);
    GLES20.glUniform1f(this.alphaLocation, this.alpha);
    // Identity, because the mesh already spans its rectangle.
    this.modelMatrix.loadIdentity();
    applyMatrix();
  }
  
  @Override
  protected void draw()
  {
    ModelMatrix.enableBlendDefault(true);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture.getId());
    // Attribute pointers are byte offsets into bufferIds[0]: positions at 0 and texture
    // coordinates at 12, with each vertex stride * 4 bytes apart. For example, stride 5 gives 20
    // bytes per vertex.
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferIds[0]);
    GLES20.glEnableVertexAttribArray(this.program.getPositionLocation());
    GLES20.glVertexAttribPointer(this.program.getPositionLocation(), 3, GLES20.GL_FLOAT, false, this.stride * 4, 0);
    GLES20.glEnableVertexAttribArray(this.program.getTexCoordLocation());
    GLES20.glVertexAttribPointer(this.program.getTexCoordLocation(), 2, GLES20.GL_FLOAT, false, this.stride * 4, 12);
    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.bufferIds[1]);
    // The index count comes from the client copy in indexBuffer, while the indices themselves are
    // read from bufferIds[1].
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.indexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, 0);
    // Unbound so that later objects drawing from client memory do not have their pointers read as
    // offsets.
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    GLES20.glDisableVertexAttribArray(this.program.getPositionLocation());
    GLES20.glDisableVertexAttribArray(this.program.getTexCoordLocation());
    ModelMatrix.disableBlend();
  }
}
