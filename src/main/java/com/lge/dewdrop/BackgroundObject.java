/*
 * Draws a textured quad as a four-vertex strip under an orthographic camera sized to the surface.
 * setProjection builds that camera after the parent's setup, and initShader caches the alpha
 * uniform. Each drawFrame uploads alpha and applies the current model matrix, and draw then binds
 * the texture and emits the quad. Blending follows the transparency mode.
 */
package com.lge.dewdrop;

import android.content.Context;
import android.opengl.GLES20;

import com.lge.gles.DepthLevel;
import com.lge.gles.ModelMatrix;
import com.lge.gles.DisplayUtils;
import com.lge.gles.Projection;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;
import com.lge.effect.Logger;

public class BackgroundObject extends RenderObject
{
    private float alpha = 1.0f;
    private int alphaLocation = -1;

    public BackgroundObject(final Context context, final boolean useTexCoords,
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
        // SOLID and ALPHA_TESTED draw opaque, TRANPARENT blends, and any other mode leaves the
        // blend state as it is.
        switch (transparencyMode)
        {
            case SOLID:
            case ALPHA_TESTED:
                ModelMatrix.disableBlend();
                break;
            case TRANPARENT:
                ModelMatrix.enableBlendDefault(false);
                break;
            default:
                break;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getId());
        GLES20.glVertexAttribPointer(program.getPositionLocation(), 3,
                GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(program.getPositionLocation());
        // Texture coordinates are bound only when the object was built with them, while positions
        // are always bound.
        if (hasTexCoords) {
            GLES20.glVertexAttribPointer(program.getTexCoordLocation(), 2,
                    GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(program.getTexCoordLocation());
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(program.getPositionLocation());
        ModelMatrix.disableBlend();
    }

    public void setAlpha(final float newAlpha)
    {
        this.alpha = newAlpha;
    }

    @Override
    public void setProjection(final Projection projection, final int width,
            final int height)
    {
        super.setProjection(projection, width, height);
        program.use();
        // The view volume spans half the surface each way from the centre and 100 units in front
        // and behind: a 1080 by 1920 surface passes 540 and 960 to toQuarter for the x and y
        // bounds.
        if (projection == Projection.ORTHO) {
            final float hw = DisplayUtils.toQuarter(0.5f * width / 1.f);
            final float hh = DisplayUtils.toQuarter(0.5f * height / 1.f);
            camera.setProjection(
                    projection,
                    -hw,
                    hw,
                    -hh,
                    hh,
                    -100.f,
                    100.f);
            // The camera sits at the z value mapped from this object's depth level, and apply
            // pushes it to the program made current above.
            camera.setPosition(0.f, 0.f, DepthLevel.getDepthValue(depthLevel));
            camera.apply();
        }
        else if (projection == Projection.FRUSTUM) {
            // FRUSTUM only logs and keeps whatever super.setProjection set up.
            Logger.logErrorMessage("quilt BGObject", "setProjection() Frustum is not supported.");
        }
        else {
            // Any other value, null included, ends here, since both comparisons fail.
            throw new IllegalArgumentException("setProjection() invalid projection type");
        }
    }

    @Override
    protected void initShader()
    {
        program.use();
        alphaLocation = program.getUniformLocation("uAlpha");
        GLES20.glUniform1f(alphaLocation, 1.0f);
    }

    @Override
    public void drawFrame()
    {
        GLES20.glUniform1f(alphaLocation, alpha);
        // The model matrix is not rebuilt here, so the quad uses whatever transform the parent
        // currently holds.
        applyMatrix();
    }
}
