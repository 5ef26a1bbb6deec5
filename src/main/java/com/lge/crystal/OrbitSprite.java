/*
 * Draws one textured, alpha-blended quad whose position circles around a centre point. The setters
 * only store state. drawFrame uploads alpha and turns the screen-style position into a centre. It
 * then moves that centre along a circle of the stored radius at the angle given by rotation, and
 * translates and scales. draw then binds the texture and emits the quad, and drawFrame relies on
 * initShader having set the alpha location.
 */
package com.lge.crystal;

import android.content.Context;
import android.opengl.GLES20;

import com.lge.gles.ModelMatrix;
import com.lge.gles.DisplayUtils;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

public class OrbitSprite extends RenderObject
{
    private float alpha = 1.0f;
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

    public OrbitSprite(final Context context, final boolean useTexCoords,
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
        // Blend factors GL_ONE and GL_ONE_MINUS_SRC_ALPHA, for color and alpha alike, add the
        // texel unchanged and scale the background by one minus its alpha.
        ModelMatrix.enableBlend(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA,
                GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, false);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getId());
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
        // Cached once here, and drawFrame reuses it to upload the current alpha every frame.
        alphaLocation = program.getUniformLocation("uAlpha");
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
        modelMatrix.loadIdentity();
        // Converts the top-left, y-down position into a centred, y-up one, reading the parent's
        // width and height rather than this class's fields.
        float cx = DisplayUtils.toQuarter(this.positionX - super.width * 0.5f);
        float cy = DisplayUtils.toQuarter(super.height * 0.5f - this.positionY);
        // Rotation is in degrees and is shifted by 54 before conversion, so rotation 54 gives
        // angle 0, tx = cx + radius * 0.85 and ty = cy, which puts the quad straight to the right
        // of the centre.
        double degree = Math.toRadians(rotation - 54.0);
        float tx = cx + (float)(radius * Math.cos(degree)) * 0.85f;
        float ty = cy + (float)(radius * Math.sin(degree)) * 0.85f;
        // Only translation and scale are applied, so rotation moves the quad along the circle but
        // does not turn it.
        modelMatrix.translate(tx, ty, 0.0f);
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
