/*
 * Animates point sprites that burst outward from a touch origin, moving faster as they get farther
 * away while fading and shrinking, until each respawns on a circle of the current radius. onResize
 * builds particle records and two native float buffers, holding x, y, z and size per point and an
 * alpha plus two further values per point. setOrigin scatters all points onto a fixed emit circle.
 * onUpdate moves, fades and respawns them by writing straight into the buffers, and onInit binds
 * those buffers and draws them as GL_POINTS. onResize must run before setOrigin, onUpdate or
 * onInit, and bindAttributes before onInit.
 */
package com.lge.effects;

import android.content.Context;
import android.opengl.GLES20;
import android.util.FloatMath;
import android.view.animation.AccelerateInterpolator;
import com.lge.gles.DisplayUtils;
import com.lge.gles.ParticleSet;
import com.lge.gles.ShaderProgram;
import com.lge.gles.Size;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class SparkParticles extends ParticleSet {
    private int alphaLocation;
    private FloatBuffer attribBuffer;
    private int attribLocation;
    private float emitRadius;
    private AccelerateInterpolator interpolator;
    private float alpha;
    private int particleCount;
    private float homeX;
    private float homeY;
    private FloatBuffer positions;
    private float originX;
    private float originY;
    private float radius;
    private float speedScale;
    private float maxDistance;
    private float repelForce;
    private float sizeLarge;
    private float sizeMedium;
    private float sizeSmall;
    private DragState state;

    public SparkParticles(Context context, int count, Size size) {
        super(context, count, size);
        this.positions = null;
        this.attribBuffer = null;
        this.originX = 0.0f;
        this.originY = 0.0f;
        this.interpolator = new AccelerateInterpolator();
        this.state = DragState.NONE;
        this.maxDistance = 0.0f;
        this.sizeSmall = 0.0f;
        this.sizeMedium = 0.0f;
        this.sizeLarge = 0.0f;
        this.alphaLocation = -1;
        this.alpha = 1.0f;
        this.radius = 0.0f;
        this.attribLocation = 0;
        this.emitRadius = 0.0f;
        this.speedScale = 1.0f;
        this.repelForce = 0.0f;
        this.homeX = 0.0f;
        this.homeY = 0.0f;
        this.particleCount = 0;
        this.speedScale = 1.0f;
        this.alpha = 1.0f;
        this.sizeSmall = DisplayUtils.dpToPx(context, 3);
        this.sizeMedium = DisplayUtils.dpToPx(context, 7);
        this.sizeLarge = DisplayUtils.dpToPx(context, 11);
        this.repelForce = DisplayUtils.dpToPx(context, 1300);
        this.emitRadius = DisplayUtils.toQuarter(DisplayUtils.dpToPx(context, 35));
    }

    private float randomSize() {
        float result;
        switch (random.nextInt(3)) {
            case 0:
                result = this.sizeSmall;
                break;
            case 1:
                result = this.sizeMedium;
                break;
            default:
                result = this.sizeLarge;
                break;
        }
        return result;
    }

    /**
     * Picks its own size class independently of randomSize, so a point's drawn size need not match
     * its sizeClass. The class value is scaled by a factor in [0.8, 0.85), so a 10 px class
     * becomes 8 to 8.5 px.
     */
    private float randomSizeWithJitter() {
        float baseSize;
        switch (random.nextInt(3)) {
            case 0:
                baseSize = this.sizeSmall;
                break;
            case 1:
                baseSize = this.sizeMedium;
                break;
            default:
                baseSize = this.sizeLarge;
                break;
        }
        return baseSize * ((random.nextFloat() * 0.05f) + 0.8f);
    }

    /**
     * Puts every point on the emitRadius circle around the origin at a random angle with a unit
     * direction pointing straight out; a zero distance gives a zero direction instead of a
     * division by zero. Speed depends on sizeClass, compared exactly because it holds one of the
     * three size fields unchanged: large 0.055–0.275, medium 0.165–0.385, small 0.33–0.55.
     */
    private void scatterParticles() {
        float scatterRadius = this.emitRadius;
        for (int i = 0; i < this.particleCount; i++) {
            Particle p = (Particle) this.particles.get(i);
            int posOffset = i * 4;
            float angle = random.nextFloat() * 6.283185f;
            float px = this.originX + (FloatMath.cos(angle) * scatterRadius);
            float py = this.originY + (FloatMath.sin(angle) * scatterRadius);
            float dist = (float) Math.hypot(px - this.originX, py - this.originY);
            float len = dist != 0.0f ? 1.0f / dist : 0.0f;
            p.dirX = (px - this.originX) * len;
            p.dirY = len * (py - this.originY);

            if (p.sizeClass == this.sizeLarge) {
                p.speed = (random.nextFloat() * 0.4f + 0.1f) * 0.55f;
            } else if (p.sizeClass == this.sizeMedium) {
                p.speed = (random.nextFloat() * 0.4f + 0.3f) * 0.55f;
            } else {
                p.speed = (random.nextFloat() * 0.4f + 0.6f) * 0.55f;
            }
            p.startTime = System.currentTimeMillis();
            this.positions.put(posOffset + 0, px);
            this.positions.put(posOffset + 1, py);
            this.attribBuffer.put(i * 3 + 0, 1.0f);
        }
    }

    private void resetState() {
        this.state = DragState.NONE;
        this.speedScale = 1.0f;
    }

    public void setAlpha(float value) {
        this.alpha = value;
    }

    /**
     * Stores the converted respawn radius and, only for UNLOCK, makes every later step 15 times
     * longer. Nothing here lowers speedScale again; only setOrigin, through resetState, returns it
     * to 1.
     */
    public void setRadiusAndState(float rad, DragState st) {
        this.radius = DisplayUtils.toQuarter(rad);
        this.state = st;
        if (this.state == DragState.UNLOCK) {
            this.speedScale = 15.0f;
        }
    }

    /**
     * Maps the point into the centred, y-up space of the buffers: toQuarter(x) minus half the
     * scaled width, and half the scaled height minus toQuarter(y). Each call starts a new burst.
     */
    public void setOrigin(float x, float y) {
        float scaledW = getScaledWidth();
        float scaledH = getScaledHeight();
        this.originX = DisplayUtils.toQuarter(x) - (0.5f * scaledW);
        this.originY = (0.5f * scaledH) - DisplayUtils.toQuarter(y);
        resetState();
        scatterParticles();
    }

    @Override
    protected void onResize() {
        float w = getScaledWidth();
        float h = getScaledHeight();
        this.particleCount = getCount();
        // Three times the scaled diagonal, for example 750 for a 200 by 150 area; it bounds the
        // distance-based speed-up in onUpdate. The home point (w, h) lies beyond the half-size
        // offsets setOrigin uses.
        this.maxDistance = (float) (3.0f * Math.hypot(w, h));
        this.homeX = w;
        this.homeY = h;

        float[] posData = new float[this.particleCount * 4];
        float[] attrData = new float[this.particleCount * 3];

        for (int i = 0; i < this.particleCount; i++) {
            int posOffset = i * 4;
            Particle p = new Particle(i);
            p.sizeClass = randomSize();
            p.size = randomSizeWithJitter();
            // (int)(5r + 1) is an integer from 1 to 5, giving brightness 0.2, 0.4, 0.6, 0.8 or
            // 1.0; fadeRate makes fade reach 1 after 600 to 1600 ms.
            p.alpha = ((int) ((5.0f * random.nextFloat()) + 1.0f)) * 0.2f;
            p.fadeRate = 1.0f / (600.0f + (1000.0f * random.nextFloat()));

            posData[posOffset + 0] = 0.0f;
            posData[posOffset + 1] = 0.0f;
            posData[posOffset + 2] = p.z;
            posData[posOffset + 3] = p.size;

            float pick = random.nextFloat();
            float frameIdx;
            // Splits the second attribute value 50% / 30% / 20% between 0.0, 0.3 and 0.4.
            if (pick < 0.5f) {
                frameIdx = 0.0f;
            } else if (pick < 0.8f) {
                frameIdx = 0.3f;
            } else {
                frameIdx = 0.4f;
            }
            int attrOffset = i * 3;
            attrData[attrOffset + 0] = 1.0f;
            attrData[attrOffset + 1] = frameIdx;
            attrData[attrOffset + 2] = 0.0f;

            this.particles.add(p);
        }
        // Client-side vertex arrays need direct, native-order buffers, and position is reset to 0
        // because put advanced it and GL reads from the current position.
        this.positions = ByteBuffer.allocateDirect(posData.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) this.positions.put(posData)).position(0);

        this.attribBuffer = ByteBuffer.allocateDirect(attrData.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) this.attribBuffer.put(attrData)).position(0);
    }

    @Override
    protected void onInit() {
        ShaderProgram shader = getShader();
        GLES20.glVertexAttribPointer(shader.getPositionLocation(), 4, GLES20.GL_FLOAT,
                false, 16, this.positions);
        GLES20.glEnableVertexAttribArray(shader.getPositionLocation());
        // attribLocation stays 0 until bindAttributes looks it up.
        GLES20.glVertexAttribPointer(this.attribLocation, 3, GLES20.GL_FLOAT,
                false, 12, this.attribBuffer);
        GLES20.glEnableVertexAttribArray(this.attribLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTexture().getId());
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, this.particleCount);
        GLES20.glDisableVertexAttribArray(shader.getPositionLocation());
        GLES20.glDisableVertexAttribArray(this.attribLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected void onUpdate() {
        GLES20.glUniform1f(this.alphaLocation, this.alpha);
        long now = System.currentTimeMillis();

        // A zero radius parks every point at the home point and skips motion and fading. Fade
        // clocks keep running, so points whose lifetime passed meanwhile respawn on the first
        // update with a radius.
        if (this.radius == 0.0f) {
            for (int i = 0; i < this.particleCount; i++) {
                int off = i * 4;
                this.positions.put(off + 0, this.homeX);
                this.positions.put(off + 1, this.homeY);
            }
            ((Buffer) this.positions).position(0);
            return;
        }

        for (int i = 0; i < this.particleCount; i++) {
            Particle p = (Particle) this.particles.get(i);
            int off = i * 4;

            float curX = this.positions.get(off + 0);
            float curY = this.positions.get(off + 1);
            float distFromOrigin = (float) Math.hypot(this.originX - curX, this.originY - curY);
            // The step grows with 1/(maxDistance − d) and falls back to factor 1 beyond
            // maxDistance. Example: maxDistance 750, d 50, repelForce 1300 and speed 0.2 give
            // moveAmount ≈ 1.86 and a step of about 0.37, or about 5.6 after UNLOCK.
            float repelFactor = this.maxDistance > distFromOrigin
                    ? 1.0f / (this.maxDistance - distFromOrigin) : 1.0f;
            float moveAmount = this.repelForce * repelFactor;
            float newX = curX + (p.dirX * p.speed * moveAmount * this.speedScale);
            float newY = curY + (p.dirY * p.speed * moveAmount * this.speedScale);

            float brightness = p.alpha;
            float size = p.size;
            float fade = (now - p.startTime) * p.fadeRate;
            float attrAlpha;
            float newSize;

            // fade runs 0 to 1 over the lifetime and is eased by AccelerateInterpolator, which is
            // t² by default. Alpha falls toward zero but is floored at 0.1, and size shrinks to
            // 30%. At fade 0.5 a 0.8-brightness point shows alpha 0.6 at 82.5% size.
            if (fade <= 1.0f) {
                float eased = this.interpolator.getInterpolation(fade);
                attrAlpha = brightness * (1.0f - eased);
                if (attrAlpha < 0.1f) {
                    attrAlpha = 0.1f;
                }
                newSize = size * (1.0f - (eased * 0.7f));
            } else {
                // Respawn on the current radius
                float angle = random.nextFloat() * 6.283185f;
                newX = this.originX + (FloatMath.cos(angle) * this.radius);
                newY = this.originY + (FloatMath.sin(angle) * this.radius);

                // The respawned point gets a fresh outward direction, full alpha, full size and a
                // restarted clock; its speed is kept.
                float dist = (float) Math.hypot(newX - this.originX, newY - this.originY);
                float invD = dist != 0.0f ? 1.0f / dist : 0.0f;
                p.dirX = (newX - this.originX) * invD;
                p.dirY = invD * (newY - this.originY);

                newSize = p.size;
                p.startTime = now;
                attrAlpha = 1.0f;
            }

            this.positions.put(off + 0, newX);
            this.positions.put(off + 1, newY);
            this.positions.put(off + 3, newSize);
            this.attribBuffer.put(i * 3 + 0, attrAlpha);
        }
        ((Buffer) this.positions).position(0);
        ((Buffer) this.attribBuffer).position(0);
    }

    /**
     * Looks up the extra per-point attribute and uAlpha. glUniform1f writes to the program in use,
     * so the shader must be current here.
     */
    public void bindAttributes() {
        ShaderProgram shader = getShader();
        this.attribLocation = GLES20.glGetAttribLocation(shader.getProgramId(), "aUserAttrib");
        this.alphaLocation = shader.getUniformLocation("uAlpha");
        GLES20.glUniform1f(this.alphaLocation, 1.0f);
    }
}
