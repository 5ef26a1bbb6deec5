/*
 * Draws a textured quad whose shader is fed three per-frame uniforms: an alpha, a radius and a
 * touch-down point. initShader looks up the uniform locations, and the setters store converted
 * values. drawFrame uploads the values before applyMatrix, and draw binds the texture and vertex
 * buffers and renders the four-vertex strip. No model matrix is rebuilt here, so placement comes
 * only from applyMatrix and the shader inputs.
 */
package com.lge.effects;

import android.content.Context;
import android.opengl.GLES20;
import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

public class RippleEffect extends RenderObject {
    private float radius;
    private float[] downPosition;
    private float alpha;
    private int alphaLocation;
    private int downPositionLocation;
    private int radiusLocation;

    public RippleEffect(Context context, boolean hasTexCoords, boolean useColor, TransparencyMode transparencyMode) {
        super(context, hasTexCoords, useColor, transparencyMode);
        radius = 0.0f;
        alpha = 1.0f;
        alphaLocation = -1;
        downPosition = new float[2];
        downPositionLocation = -1;
        radiusLocation = -1;
        resetState();
    }

    private void resetState() {
        alpha = 1.0f;
        downPosition[0] = 0.0f;
        downPosition[1] = 0.0f;
    }

    @Override
    public void draw() {
        // Blend setup is chosen by TransparencyMode, and other modes leave blend state as
        // it is. Blending is always switched off again after the draw.
        switch (this.transparencyMode) {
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
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture.getId());
        GLES20.glVertexAttribPointer(this.program.getPositionLocation(), 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.program.getPositionLocation());
        if (hasTexCoords) {
            GLES20.glVertexAttribPointer(this.program.getTexCoordLocation(), 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.program.getTexCoordLocation());
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.program.getPositionLocation());
        ModelMatrix.disableBlend();
    }

    public void setAlpha(float value) {
        this.alpha = value;
    }

    /**
     * The point is measured from the quad's centre with y flipped to point up, then each axis goes
     * through toQuarter. Example: width 200, height 400 and touch (50, 300) give -50 and -100
     * before conversion.
     */
    public void setDownPosition(float x, float y) {
        this.downPosition[0] = DisplayUtils.toQuarter(x - (this.width * 0.5f));
        this.downPosition[1] = DisplayUtils.toQuarter((this.height * 0.5f) - y);
    }

    @Override
    protected void initShader() {
        // use() must precede glUniform1f, which sets the value on the program in use. uRadius and
        // uDownPos are only looked up here, so they stay at GLSL's default of zero until the first
        // drawFrame.
        this.program.use();
        this.alphaLocation = this.program.getUniformLocation("uAlpha");
        GLES20.glUniform1f(this.alphaLocation, 1.0f);
        this.radiusLocation = this.program.getUniformLocation("uRadius");
        this.downPositionLocation = this.program.getUniformLocation("uDownPos");
    }

    public void setRadius(float value) {
        // Uses the same toQuarter step as setDownPosition, so radius and down point reach the
        // shader through one conversion.
        this.radius = DisplayUtils.toQuarter(value);
    }

    @Override
    public void drawFrame() {
        // All three uniforms are re-sent every frame because the setters only change fields. A
        // location of -1, from a lookup not yet done or a uniform the shader lacks, makes these
        // calls no-ops.
        GLES20.glUniform1f(this.alphaLocation, this.alpha);
        GLES20.glUniform1f(this.radiusLocation, this.radius);
        GLES20.glUniform2f(this.downPositionLocation, this.downPosition[0], this.downPosition[1]);
        applyMatrix();
    }
}
