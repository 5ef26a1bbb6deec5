/*
 * Draws one textured quad as a four-vertex triangle strip, with its own alpha, screen offset,
 * scale and blend factors. setProjection places the camera at the z of the object's depth level,
 * and initShader looks up the uAlpha uniform. drawFrame then uploads the alpha and builds the
 * model matrix, so initShader must run first or alphaLocation is still -1. draw picks the blending
 * from the transparency mode.
 */
package com.lge.dewdrop;

import android.content.Context;
import android.opengl.GLES20;

import com.lge.gles.DepthLevel;
import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.Projection;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

/**
 * アイコン画像の描画を担当するクラス
 *
 */
public class PartialIconObject extends RenderObject {

    public PartialIconObject(Context context, boolean blend, boolean textured, TransparencyMode tmode) {
        super(context, blend, textured, tmode);
    }

    private float alpha = 1.0f;

    private int alphaLocation = -1;
    /**
     * By default colour and alpha both blend with ONE, ONE_MINUS_SRC_ALPHA. These apply only in
     * TRANPARENT mode.
     */
    private int destAlpha = GLES20.GL_ONE_MINUS_SRC_ALPHA;
    private int destRGB = GLES20.GL_ONE_MINUS_SRC_ALPHA;

    private int sourceAlpha = GLES20.GL_ONE;
    private int sourceRGB = GLES20.GL_ONE;

    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float scaleZ = 1.0f;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;

    /**
     * Only stored here; the value reaches the shader at the next drawFrame.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setScale(float x, float y, float z) {
        scaleX = x;
        scaleY = y;
        scaleZ = z;
    }

    /**
     * The same argument order as ModelMatrix.enableBlend, which draw passes them to.
     */
    public void setBlend(int sourceRGB, int destRGB, int sourceAlpha, int destAlpha) {
        this.sourceRGB = sourceRGB;
        this.destRGB = destRGB;

        this.sourceAlpha = sourceAlpha;
        this.destAlpha = destAlpha;
    }

    @Override
    public void draw() {
        // SOLID and ALPHA_TESTED use the default blend, and only TRANPARENT uses the factors given
        // to setBlend.
        switch (transparencyMode) {
            case SOLID:
            case ALPHA_TESTED:
                ModelMatrix.enableBlendDefault(true);
                break;
            case TRANPARENT:
                ModelMatrix.enableBlend(sourceRGB, destRGB, sourceAlpha, destAlpha, true);
                break;
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getId());

        // Vartex preparation for position
        GLES20.glVertexAttribPointer(program.getPositionLocation(), 3, GLES20.GL_FLOAT,
                false, 12, vertexBuffer);
        GLES20.glEnableVertexAttribArray(program.getPositionLocation());

        // Positions are read as three floats per vertex (a 12-byte stride) and texture coordinates
        // as two floats (an 8-byte stride).
        if (hasTexCoords) {
            //prepare texture
            GLES20.glVertexAttribPointer(program.getTexCoordLocation(), 2,
                    GLES20.GL_FLOAT, false, 8, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(program.getTexCoordLocation());
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(program.getPositionLocation());

        ModelMatrix.disableBlend();
    }

    @Override
    public void setProjection(Projection projection, int screenWidth, int screenHeight) {
        super.setProjection(projection, screenWidth, screenHeight);

        // The depth level sets the camera z: HIGH gives 100, DEFAULT gives 0 and LOW gives -100.
        camera.setPosition(0.0f, 0.0f, DepthLevel.getDepthValue(depthLevel));
        camera.apply();
    }

    @Override
    protected void initShader() {
        program.use();
        alphaLocation = program.getUniformLocation("uAlpha");
        // Starts the shader at full opacity until drawFrame uploads the stored alpha.
        GLES20.glUniform1f(alphaLocation, 1.0f);
    }

    @Override
    public void drawFrame() {

        GLES20.glUniform1f(alphaLocation, alpha);
        // apply model matrix
        modelMatrix.loadIdentity();
        // Turns an offset measured from the top-left with y down into coordinates centred on the
        // middle with y up. For width 720, height 1280 and offset (100, 200), sx = 100 - 360 =
        // -260 and sy = 640 - 200 = 440.
        float sx = (offsetX - (width * 0.5f));
        float sy = ((height * 0.5f) - offsetY);

        sx = DisplayUtils.toQuarter(sx);
        sy = DisplayUtils.toQuarter(sy);

        if (camera.getProjection() == Projection.FRUSTUM) {
            modelMatrix.translate(sx, sy, 0.0f);
        } else {// ortho
            modelMatrix.translate(sx, sy, 0.0f);
        }
        modelMatrix.scale(scaleX, scaleY, scaleZ);

        applyMatrix();
    }

    public float getScaleX() {
        return scaleX;
    }
}
