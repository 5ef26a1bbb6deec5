/*
 * Draws one textured quad with an adjustable overall alpha, position and per-axis scale. The
 * setters only store values. initShader looks up and seeds uAlpha, and drawFrame pushes alpha and
 * rebuilds the model matrix from the stored position and scale. draw sets blending from the
 * transparency mode, feeds the vertex and optional texture-coordinate buffers and issues the draw.
 * Because fields are read every frame, a setter takes effect on the next drawFrame.
 */
package com.lge.effects;

import android.content.Context;
import android.opengl.GLES20;
import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

public class BlendedQuadEffect extends RenderObject {
    private float alpha = 1.0f;
    private int alphaLocation = -1;
    private float[] position = new float[2];
    private int blendDstAlpha = GLES20.GL_ONE_MINUS_SRC_ALPHA;
    private int blendDstRgb = GLES20.GL_ONE_MINUS_SRC_ALPHA;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float scaleZ = 1.0f;
    private int blendSrcAlpha = GLES20.GL_ONE;
    private int blendSrcRgb = GLES20.GL_ONE;

    public BlendedQuadEffect(Context context, boolean hasTexCoords, boolean useColor, TransparencyMode transparencyMode) {
        super(context, hasTexCoords, useColor, transparencyMode);
        resetState();
    }

    private void resetState() {
        alpha = 1.0f;
        position[0] = 0.0f;
        position[1] = 0.0f;
    }

    @Override
    public void draw() {
        // SOLID and ALPHA_TESTED use default blending. TRANPARENT uses the fields
        // below, which start as ONE / ONE_MINUS_SRC_ALPHA for both colour and alpha.
        switch (transparencyMode) {
            case SOLID:
            case ALPHA_TESTED:
                ModelMatrix.enableBlendDefault(true);
                break;
            case TRANPARENT:
                ModelMatrix.enableBlend(blendSrcRgb, blendDstRgb, blendSrcAlpha, blendDstAlpha, true);
                break;
            default:
                break;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getId());
        // Each vertex is three floats (stride 12 bytes), texture coordinates are two floats
        // (stride 8), and four vertices drawn as a triangle strip form the quad.
        GLES20.glVertexAttribPointer(program.getPositionLocation(), 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        GLES20.glEnableVertexAttribArray(program.getPositionLocation());
        if (hasTexCoords) {
            GLES20.glVertexAttribPointer(program.getTexCoordLocation(), 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(program.getTexCoordLocation());
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(program.getPositionLocation());
        ModelMatrix.disableBlend();
    }

    public void setAlpha(float a) {
        alpha = a;
    }

    /**
     * Converts a screen point into coordinates measured from the object's centre with y pointing
     * up, then passes each axis through DisplayUtils.toQuarter. Example: width 200, height 400 and
     * point (300, 100) give 200 and 100 before toQuarter.
     */
    public void setPosition(float x, float y) {
        position[0] = DisplayUtils.toQuarter(x - (width * 0.5f));
        position[1] = DisplayUtils.toQuarter((height * 0.5f) - y);
    }

    /**
     * Arguments map in order to x, y and z, so scaleHeight becomes the Y factor and scaleWidth the
     * Z factor.
     */
    public void setScale(float scale, float scaleHeight, float scaleWidth) {
        scaleX = scale;
        scaleY = scaleHeight;
        scaleZ = scaleWidth;
    }

    @Override
    protected void initShader() {
        program.use();
        // use() comes first because glUniform1f writes to the current program. Alpha is 1 until
        // drawFrame runs.
        alphaLocation = program.getUniformLocation("uAlpha");
        GLES20.glUniform1f(alphaLocation, 1.0f);
    }

    @Override
    public void drawFrame() {
        GLES20.glUniform1f(alphaLocation, alpha);
        // Starting from identity each frame means translate and scale apply the current fields
        // rather than stacking onto the previous frame's transform.
        modelMatrix.loadIdentity();
        modelMatrix.translate(position[0], position[1], 0.0f);
        modelMatrix.scale(scaleX, scaleY, scaleZ);
        applyMatrix();
    }
}
