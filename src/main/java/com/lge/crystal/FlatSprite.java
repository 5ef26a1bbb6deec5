/*
 * Draws one textured quad with alpha blending, placed from screen-style coordinates. The setters
 * only store values. drawFrame uploads alpha and rebuilds the model matrix from position, rotation
 * and offset, then draw binds the texture and emits the quad. drawFrame relies on initShader
 * having cached the alpha uniform location.
 */
package com.lge.crystal;

import android.content.Context;
import android.opengl.GLES20;

import com.lge.gles.ModelMatrix;
import com.lge.gles.DisplayUtils;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

public class FlatSprite extends RenderObject
{
    private float alpha = 1.0f;
    /**
     * Stays -1 until initShader caches the uAlpha location, and GL ignores glUniform calls at
     * location -1, so alpha has no effect before then.
     */
    private int alphaLocation = -1;
    private float rotation = 0.0f;
    private float width = 0.0f;
    private float height = 0.0f;
    private float radius = 0.0f;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    private float offsetZ = 0.0f;
    private float positionX = 0.0f;
    private float positionY = 0.0f;

    public FlatSprite(final Context context, final boolean useTexCoords,
            final boolean useColor, final TransparencyMode transparencyMode)
    {
        super(context, useTexCoords, useColor, transparencyMode);
        initialize();
    }

    private void initialize()
    {
        alpha = 1.0f;
    }

    @Override
    public void draw()
    {
        // Both color and alpha use source factor GL_ONE and destination factor
        // GL_ONE_MINUS_SRC_ALPHA: the texel is added unchanged and what lies behind is scaled by
        // one minus its alpha.
        ModelMatrix.enableBlend(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA,
                GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, false);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getId());
        // Positions are three floats per vertex (12-byte stride) and texture coordinates are two
        // (8-byte stride), and the four vertices form one quad as a triangle strip.
        GLES20.glVertexAttribPointer(program.getPositionLocation(), 3,
                GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(program.getPositionLocation());
        GLES20.glVertexAttribPointer(program.getTexCoordLocation(), 2,
                GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(program.getTexCoordLocation());
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(program.getPositionLocation());
        ModelMatrix.disableBlend();
    }

    public void setAlpha(final float newAlpha)
    {
        this.alpha = newAlpha;
    }

    public void setPosition(final float x, final float y)
    {
        this.positionX = x;
        this.positionY = y;
    }

    public void setOffset(final float x, final float y, final float z)
    {
        this.offsetX = x;
        this.offsetY = y;
        this.offsetZ = z;
    }

    @Override
    protected void initShader()
    {
        program.use();
        alphaLocation = program.getUniformLocation("uAlpha");
        // glUniform writes to the current program, so use must come first.
        GLES20.glUniform1f(alphaLocation, 1.0f);
    }

    public void setWidth(final float newWidth)
    {
        this.width = DisplayUtils.toQuarter(newWidth);
    }

    @Override
    public void drawFrame()
    {
        GLES20.glUniform1f(alphaLocation, alpha);
        // Starting from identity each frame keeps translations and rotations from piling up across
        // frames.
        modelMatrix.loadIdentity();
        // Uses the parent's width and height, not the fields set by setWidth and setHeight, to
        // turn a top-left, y-down position into a centred, y-up one: with width 1080 and height
        // 1920, position (540, 960) gives 0 for both arguments.
        float tx = DisplayUtils.toQuarter(this.positionX - super.width * 0.5f);
        float ty = DisplayUtils.toQuarter(super.height * 0.5f - this.positionY);
        modelMatrix.translate(tx, ty, 0.0f);
        modelMatrix.rotate(rotation, 0.0f, 0.0f, 1.0f);
        modelMatrix.scale(offsetX, offsetY, offsetZ);
        applyMatrix();
    }

    public void setHeight(final float height)
    {
        this.height = DisplayUtils.toQuarter(height);
    }

    public void setRadius(final float radius)
    {
        this.radius = DisplayUtils.toQuarter(radius);
    }

    public void setRotation(final float rotation)
    {
        this.rotation = rotation;
    }

}
