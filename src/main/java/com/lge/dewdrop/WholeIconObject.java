/*
 * Draws the whole icon image as one textured quad with its own alpha and screen offset, through an
 * orthographic camera only. setProjection builds an ortho volume around the screen centre, and
 * initShader finds the uAlpha uniform. drawFrame then uploads the alpha and translates the quad,
 * so initShader must run first. Unlike PartialIconObject it has no scale and no custom blend
 * factors.
 */
package com.lge.dewdrop;

import android.content.Context;
import android.opengl.GLES20;

import com.lge.effect.Logger;
import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.Projection;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

/**
 * アイコン全体画像の描画を担当するクラス
 *
 */
public class WholeIconObject extends RenderObject {
    public WholeIconObject(Context context, boolean blend, boolean textured, TransparencyMode tmode) {
        super(context, blend, textured, tmode);
    }

    private float alpha = 1.0f;

    private int alphaLocation = -1;

    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float scaleZ = 1.0f;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    public void draw() {
        // SOLID and ALPHA_TESTED draw with blending off and TRANPARENT uses the default blend;
        // blending is switched off again after the draw in every mode.
        switch (transparencyMode) {
            case SOLID:
            case ALPHA_TESTED:
                ModelMatrix.disableBlend();
                break;
            case TRANPARENT:
                ModelMatrix.enableBlendDefault(true);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getId());

        // Vartex preparation for position
        GLES20.glVertexAttribPointer(program.getPositionLocation(), 3, GLES20.GL_FLOAT,
                false, 12, vertexBuffer);
        GLES20.glEnableVertexAttribArray(program.getPositionLocation());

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

        program.use();

        // setup camera view
        if (projection == Projection.ORTHO) {
            // The volume spans minus to plus half the screen on each axis and z from -100 to 300,
            // with the camera placed at z -300.
            float hw = DisplayUtils.toQuarter(screenWidth * 0.5f);
            float hh = DisplayUtils.toQuarter(screenHeight * 0.5f);
            camera.setProjection(projection, -hw, hw, -hh, hh, -100.0F, 300.0F);
            camera.setPosition(0.0F, 0.0F, -300.0F);
            camera.apply();
        } else if (projection == Projection.FRUSTUM) {
            // Under FRUSTUM only an error is logged, and the camera keeps what the base
            // setProjection left.
            Logger.logErrorMessage("quilt WholeIconObject", "setupSpace() Frustum is not supported.");
        } else {
            // Any other projection value throws IllegalArgumentException.
            throw new IllegalArgumentException("setupSpace() invalid projection type");
        }

    }

    @Override
    protected void initShader() {
        program.use();
        alphaLocation = program.getUniformLocation("uAlpha");
        GLES20.glUniform1f(alphaLocation, 1.0f);

    }

    @Override
    public void drawFrame() {
        GLES20.glUniform1f(alphaLocation, alpha);
        // apply model matrix
        modelMatrix.loadIdentity();

        // The offset is from the top-left with y down. For width 1080, height 1920 and offset (40,
        // 60), sx = 40 - 540 = -500 and sy = 960 - 60 = 900.
        float sx = (offsetX - (width * 0.5f));
        float sy = ((height * 0.5f) - offsetY);


        sx = DisplayUtils.toQuarter(sx);
        sy = DisplayUtils.toQuarter(sy);

        // Under FRUSTUM the translation is skipped, but the identity matrix is still applied.
        if (camera.getProjection() == Projection.FRUSTUM) {
            Logger.logErrorMessage("quilt WholeIconObject", "update() Frustum is not supported.");
        } else {
            modelMatrix.translate(sx, sy, 0.0f);
        }

        applyMatrix();

    }


}
