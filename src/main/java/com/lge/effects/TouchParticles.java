/*
 * Animates point sprites that gather on a ring around a touch centre. Each frame a point jitters
 * near the ring or is drawn toward it, and it fades and shrinks until it respawns on a circle.
 * setRadiusAndState chooses the ring: while the reported radius stays small the ring is held at
 * maxRadius and respawns use the saved small radius; once the radius passes the threshold the ring
 * follows it. onResize creates records and native buffers, setCenter starts a gesture by resetting
 * state and scattering points, and onInit draws the buffers as GL_POINTS. bindAttributes must
 * precede onInit and onUpdate.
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

public class TouchParticles extends ParticleSet {
    private float centerX;
    private float centerY;
    private AccelerateInterpolator interpolator;
    private boolean attracting;
    private float alpha;
    private float maxRadius;
    private float tolerance;
    private float attractThreshold;
    private int alphaLocation;
    private int attribLocation;
    private FloatBuffer attribBuffer;
    private FloatBuffer positions;
    private boolean sizesAssigned;
    private DragState state;
    private float homeX;
    private float homeY;
    private float radius;
    private float savedRadius;
    private float emitRadius;
    private int particleCount;
    private float sizeLarge;
    private float sizeMedium;
    private float sizeSmall;

    public TouchParticles(Context context, int count, Size size) {
        super(context, count, size);
        this.centerX = 0.0f;
        this.centerY = 0.0f;
        this.interpolator = new AccelerateInterpolator();
        this.attracting = true;
        this.alpha = 1.0f;
        this.maxRadius = 0.0f;
        this.tolerance = 0.0f;
        this.attractThreshold = 0.0f;
        this.alphaLocation = -1;
        this.attribBuffer = null;
        this.positions = null;
        this.sizesAssigned = false;
        this.state = DragState.NONE;
        this.sizeLarge = 0.0f;
        this.homeX = 0.0f;
        this.homeY = 0.0f;
        this.radius = 0.0f;
        this.savedRadius = 0.0f;
        this.particleCount = 0;
        this.sizeMedium = 0.0f;
        this.sizeSmall = 0.0f;
        this.tolerance = DisplayUtils.dpToPx(context, 2);
        this.attractThreshold = DisplayUtils.toQuarter(DisplayUtils.dpToPx(context, 50));
        this.maxRadius = DisplayUtils.toQuarter(DisplayUtils.dpToPx(context, 128));
        this.sizeSmall = DisplayUtils.dpToPx(context, 3);
        this.sizeMedium = DisplayUtils.dpToPx(context, 7);
        this.sizeLarge = DisplayUtils.dpToPx(context, 11);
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
     * Chooses its own class independently of randomSize, so drawn size and sizeClass can differ.
     * The factor lies in [0.8, 0.85), so a 10 px class draws at 8 to 8.5 px.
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
     * Places every point on the emitRadius circle around the centre, pointing outward; a zero
     * distance leaves a zero direction. Speeds here are scaled by 0.35, giving large 0.035–0.175,
     * medium 0.105–0.245 and small 0.21–0.35, until assignSizes replaces them.
     */
    private void scatterParticles() {
        float scatterRadius = this.emitRadius;
        for (int i = 0; i < this.particleCount; i++) {
            Particle p = (Particle) this.particles.get(i);
            int posOffset = i * 4;
            float angle = random.nextFloat() * 6.283185f;
            float px = this.centerX + (FloatMath.cos(angle) * scatterRadius);
            float py = this.centerY + (FloatMath.sin(angle) * scatterRadius);
            float dist = (float) Math.hypot(px - this.centerX, py - this.centerY);
            float len = dist != 0.0f ? 1.0f / dist : 0.0f;
            p.dirX = (px - this.centerX) * len;
            p.dirY = len * (py - this.centerY);

            if (p.sizeClass == this.sizeLarge) {
                p.speed = (random.nextFloat() * 0.4f + 0.1f) * 0.35f;
            } else if (p.sizeClass == this.sizeMedium) {
                p.speed = (random.nextFloat() * 0.4f + 0.3f) * 0.35f;
            } else {
                p.speed = (random.nextFloat() * 0.4f + 0.6f) * 0.35f;
            }
            p.startTime = System.currentTimeMillis();
            this.positions.put(posOffset + 0, px);
            this.positions.put(posOffset + 1, py);
            this.attribBuffer.put(i * 3 + 0, 1.0f);
        }
    }

    /**
     * Runs on each setCenter, so every gesture begins attracting and lets assignSizes run once
     * more.
     */
    private void resetState() {
        this.attracting = true;
        this.sizesAssigned = false;
        this.state = DragState.NONE;
    }

    /**
     * Runs at most once per gesture, guarded by sizesAssigned, and replaces speeds only; sizes
     * stay as created. The new ranges are unscaled and ordered the other way from
     * scatterParticles: small 0.1–0.5, medium 0.3–0.7, anything else 0.6–1.0. Every speed stays
     * below 1.
     */
    private void assignSizes() {
        if (!this.sizesAssigned) {
            for (int i = 0; i < this.particleCount; i++) {
                Particle p = (Particle) this.particles.get(i);
                if (p.sizeClass == this.sizeSmall) {
                    p.speed = random.nextFloat() * 0.4f + 0.1f;
                } else if (p.sizeClass == this.sizeMedium) {
                    p.speed = random.nextFloat() * 0.4f + 0.3f;
                } else {
                    p.speed = random.nextFloat() * 0.4f + 0.6f;
                }
            }
            this.sizesAssigned = true;
        }
    }

    public void setAlpha(float value) {
        this.alpha = value;
    }

    /**
     * Only NONE changes the ring; other states just store the converted radius. While attracting,
     * a radius at or below attractThreshold is saved in savedRadius and the ring is set to
     * maxRadius. The first larger radius ends attracting until the next setCenter; from then on
     * the ring follows the radius but never drops below the threshold. Example with threshold 50:
     * 30 saves 30 and rings at maxRadius, then 80 rings at 80, then 20 rings at 50.
     */
    public void setRadiusAndState(float rad, DragState st) {
        this.radius = DisplayUtils.toQuarter(rad);
        this.state = st;
        switch (st) {
            case NONE:
                if (this.radius <= this.attractThreshold && this.attracting) {
                    this.savedRadius = this.radius;
                    this.radius = this.maxRadius;
                    this.attracting = true;
                } else {
                    this.attracting = false;
                    if (this.radius < this.attractThreshold) {
                        this.radius = this.attractThreshold;
                    }
                    assignSizes();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the scaled size fields to centre x and flip y to point up, then resets state and
     * rescatters all points around the new centre.
     */
    public void setCenter(float x, float y) {
        this.centerX = DisplayUtils.toQuarter(x) - (0.5f * this.scaledWidth);
        this.centerY = (0.5f * this.scaledHeight) - DisplayUtils.toQuarter(y);
        resetState();
        scatterParticles();
    }

    @Override
    protected void onResize() {
        // The home point lies past the half-size offsets setCenter uses; onUpdate parks points
        // there while radius is 0.
        this.homeX = getScaledWidth();
        this.homeY = getScaledHeight();
        this.particleCount = getCount();

        float[] posData = new float[this.particleCount * 4];
        float[] attrData = new float[this.particleCount * 3];

        for (int i = 0; i < this.particleCount; i++) {
            int posOffset = i * 4;
            Particle p = new Particle(i);
            p.sizeClass = randomSize();
            p.size = randomSizeWithJitter();
            // (int)(5r + 1) is an integer from 1 to 5, giving brightness 0.2 to 1.0 in steps of
            // 0.2; fadeRate makes fade reach 1 after 600 to 1600 ms.
            p.alpha = ((int) ((5.0f * random.nextFloat()) + 1.0f)) * 0.2f;
            p.fadeRate = 1.0f / (600.0f + (1000.0f * random.nextFloat()));

            posData[posOffset + 0] = 0.0f;
            posData[posOffset + 1] = 0.0f;
            posData[posOffset + 2] = 0.0f;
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
        // clocks keep running, so overdue points respawn on the first update with a radius.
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
            float distFromCenter = (float) Math.hypot(this.centerX - curX, this.centerY - curY);

            float newX;
            float newY;

            // Motion uses each point's stored direction rather than its current radial one. The
            // two match because directions are set radially at scatter and respawn.
            if (Math.abs(distFromCenter - this.radius) < this.tolerance) {
                // Near the ring: jitter in place
                float jitter = (random.nextFloat() - 0.5f) * 0.5f;
                // jitter lies in [-0.25, 0.25), so a point on the ring shifts back and forth by at
                // most a quarter of its speed.
                newX = curX + (p.dirX * p.speed * jitter);
                newY = curY + (p.dirY * p.speed * jitter);
            } else if (distFromCenter < this.radius) {
                // Inside the ring: move outward toward it
                float pull = 0.1f * (this.radius - distFromCenter);
                // The step is the speed times 10% of the gap. Radius 100, distance 60 and speed
                // 0.5 give a step of 2 outward. Speeds stay below 1, so a step covers under 10% of
                // the gap and never crosses the ring; points slow as they close in.
                newX = curX + (p.dirX * p.speed * pull);
                newY = curY + (p.dirY * p.speed * pull);
            } else {
                // Outside the ring: move inward toward it
                float push = 0.1f * (distFromCenter - this.radius);
                // The mirror case moves against the direction by the same 10%-of-gap rule.
                newX = curX - (p.dirX * p.speed * push);
                newY = curY - (p.dirY * p.speed * push);
            }

            float brightness = p.alpha;
            float size = p.size;
            float fade = (now - p.startTime) * p.fadeRate;
            float attrAlpha;
            float newSize;

            // fade runs 0 to 1 over the lifetime and is eased by AccelerateInterpolator, which is
            // t² by default. Alpha falls but is floored at 0.1, and size shrinks to 30%. At fade
            // 0.5 a 0.8-brightness point shows alpha 0.6 at 82.5% size.
            if (fade <= 1.0f) {
                float eased = this.interpolator.getInterpolation(fade);
                attrAlpha = brightness * (1.0f - eased);
                if (attrAlpha < 0.1f) {
                    attrAlpha = 0.1f;
                }
                newSize = size * (1.0f - (eased * 0.7f));
            } else {
                // Respawn
                if (this.attracting) {
                    float angle = random.nextFloat() * 6.283185f;
                    newX = this.centerX + (FloatMath.cos(angle) * this.savedRadius);
                    newY = this.centerY + (FloatMath.sin(angle) * this.savedRadius);
                    float dist = (float) Math.hypot(newX - this.centerX, newY - this.centerY);
                    float invD = dist != 0.0f ? 1.0f / dist : 0.0f;
                    p.dirX = (newX - this.centerX) * invD;
                    p.dirY = invD * (newY - this.centerY);
                } else {
                    // Once attracting has ended, points respawn directly on the current ring and
                    // only jitter there.
                    float angle = random.nextFloat() * 6.283185f;
                    newX = this.centerX + (FloatMath.cos(angle) * this.radius);
                    newY = this.centerY + (FloatMath.sin(angle) * this.radius);
                    float dist = (float) Math.hypot(newX - this.centerX, newY - this.centerY);
                    float invD = dist != 0.0f ? 1.0f / dist : 0.0f;
                    p.dirX = (newX - this.centerX) * invD;
                    p.dirY = invD * (newY - this.centerY);
                }
                // A respawn restores full size and alpha and restarts the fade clock; speed is
                // kept.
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
