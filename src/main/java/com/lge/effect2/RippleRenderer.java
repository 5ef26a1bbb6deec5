/*
 * Draws a textured mesh whose shader animates up to fifteen expanding ripple drops, fed through
 * per-drop uniforms. addRipple starts a bank at a touch point and spawns its first drop, draw
 * spawns the bank's later drops at timed intervals, and drawFrame ages every drop, uploads
 * uniforms and keeps requesting renders while any drop is active. Bank i writes to the drop slots
 * that start at i*3. setProgram must run before any ripple is added, because it loads the
 * per-density tables that spawnDrop reads, and setView must run before drawFrame.
 */
package com.lge.effect2;

import android.content.Context;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.util.FloatMath;

import com.lge.effect.Logger;
import com.lge.gles.DisplayUtils;
import com.lge.gles.ModelMatrix;
import com.lge.gles.Projection;
import com.lge.gles.RenderObject;
import com.lge.gles.SceneSurfaceView;
import com.lge.gles.ShaderProgram;

import java.util.Random;

public class RippleRenderer extends RenderObject {
    /**
     * Matches the uDrop1 to uDrop15 uniforms looked up in initShader; five banks of three slots
     * fill it exactly.
     */
    private static final int RIPPLE_COUNT = 15;
    private static final int RIPPLE_BANK_COUNT = 5;
    private SceneSurfaceView glView;
    private float[] shortcutColor;
    private int shortcutModeHandle;
    private int spaceInfoHandle;
    private float[] downPosition;
    private int downPosHandle;
    private int dragDistanceHandle;
    private float dragDistanceScaled;
    private int alphaHandle;
    private float alpha;
    private Random random;
    /**
     * Chosen per screen density in applyDisplayMetrics and indexed by the random amplitude index
     * in spawnDrop.
     */
    private float[] dropScales;
    private float[] dropDelays;
    private EffectState drops[];
    private PendingRipple pendingRipples[];
    /**
     * Advanced before use, so the first ripple lands in bank 1.
     */
    private int pendingIndex;
    private int currentDropIndex;
    private int textureHandleUnused;
    private boolean shortcutMode;
    private long lastFrameTime;
    private float deltaTime;
    private float dragDistance;
    private float dragThreshold;

    private float lastTouchXUnused;
    private float lastTouchYUnused;
    private int dropIndexUnused;
    private int touchIndexUnused;

    public RippleRenderer(Context context, boolean withTexCoords,
                          boolean withExtraAttributes) {
        super(context, withTexCoords, withExtraAttributes);
        this.alpha = 1.0F;
        this.alphaHandle = -1;
        this.textureHandleUnused = -1;
        this.deltaTime = 0.0F;
        this.dragDistanceHandle = -1;
        this.downPosition = new float[2];
        this.downPosHandle = -1;
        this.dragDistanceScaled = 0.0F;
        this.drops = new EffectState[15];
        this.pendingRipples = new PendingRipple[5];
        this.pendingIndex = 0;
        this.currentDropIndex = 0;
        this.shortcutMode = false;
        this.lastFrameTime = 0L;
        this.random = new Random();
        this.shortcutColor = new float[4];
        this.dropIndexUnused = -1;
        this.touchIndexUnused = 0;
        this.shortcutModeHandle = -1;
        this.spaceInfoHandle = -1;
        this.lastTouchXUnused = 0.0F;
        this.lastTouchYUnused = 0.0F;
        int i = 0;
        while (i < 15) {
            this.drops[i] = new EffectState();
            i++;
        }
        i = 0;
        while (i < 5) {
            this.pendingRipples[i] = new PendingRipple(this);
            i++;
        }
        // vertex stride in floats
        stride = 3;
        // Three position floats, plus three for the extra attributes and two for texture
        // coordinates; with both flags set the stride is 8 floats, or 32 bytes in draw.
        if (withExtraAttributes)
            stride += 3;
        if (withTexCoords)
            stride += 2;
    }

    /**
     * Starts a fresh drop in slot dropIndex. The amplitude index is drawn from 0 up to the level's
     * index, so strong levels can also produce weaker drops. Alpha is the scale table entry times
     * 4 and phase is the delay table entry divided by 4.
     */
    private void spawnDrop(int dropIndex, float x, float y, AmplitudeLevel level) {
        deltaTime = 0.15F;
        currentDropIndex = 0;
        if (dropIndex == -1) {
            float minDepth = 10000.0F;
            for (int i = 0; i < RIPPLE_COUNT; i++) {
                if (drops[i].depth < minDepth) {
                    currentDropIndex = i;
                    minDepth = drops[currentDropIndex].depth;
                }
            }
        }
        currentDropIndex = dropIndex;
        int amp = random.nextInt(
                AmplitudeLevel.toIndex(level) + 1);
        long now = System.currentTimeMillis();
        drops[currentDropIndex].phase = dropDelays[amp] / 4.0F;
        drops[currentDropIndex].alpha = dropScales[amp] * 4.0F;
        drops[currentDropIndex].scale = 0.0F;
        drops[currentDropIndex].centerX = x;
        drops[currentDropIndex].centerY = y;
        drops[currentDropIndex].active = true;
        drops[currentDropIndex].startTime = 0L;
        // Setting lastTime 100 ms back makes the closing updateDrop age the drop by 100 ms, so it
        // gets its first scale and depth at once.
        drops[currentDropIndex].lastTime = now - 100L;
        updateDrop(currentDropIndex, now);
    }

    /**
     * Ages an active drop to time now and leaves inactive slots alone. startTime holds the age in
     * ms; each call adds at most 200 ms, so a stalled frame cannot jump the animation.
     */
    private void updateDrop(int dropIndex, long now) {
        if (drops[dropIndex].active) {
            long elapsed = now - drops[dropIndex].lastTime;
            if (elapsed > 200L)
                elapsed = 200L;
            drops[dropIndex].lastTime = now;
            EffectState effectState = drops[dropIndex];
            effectState.startTime = elapsed + effectState.startTime;
            long timeScaled = drops[dropIndex].startTime;
            float normalized = timeScaled / 6500.0F;
            if (1.0F < normalized)
                normalized = 1.0F;
            // Ease-out on age/6500 clamped to 1: it rises fast, then flattens. For example, an age
            // of 100 ms gives n≈0.0154 and a curve of about 0.035.
            float timeCurve = 1.0F - (float) Math.pow(1.0F - normalized, 2.3);
            // The largest scale is the view diagonal passed through toQuarter, reached exactly at
            // an age of 6500 ms, when the slot is reset.
            float maxScale = DisplayUtils.toQuarter(FloatMath.sqrt(width * width + height * height));
            drops[dropIndex].scale = maxScale * timeCurve;
            if (Float.compare(timeCurve, 1.0F) == 0)
                drops[dropIndex].reset();
            float normalizedLive = timeScaled / 6500.0F;
            if (normalizedLive > 1.0F)
                normalizedLive = 1.0F;
            // Speed grows linearly from alpha at age 0 to 1.4 times alpha at 6500 ms.
            normalizedLive = normalizedLive * 0.4F + 1.0F;
            drops[dropIndex].speed = normalizedLive * drops[dropIndex].alpha;
            // Depth shrinks as the ring widens. Above 30, only a fifth of the excess is kept, so
            // 40 becomes 32.
            drops[dropIndex].depth = drops[dropIndex].phase
                    / drops[dropIndex].scale;
            if (drops[dropIndex].depth > 30.0F) {
                float excess = drops[dropIndex].depth - 30.0F;
                drops[dropIndex].depth -= 0.8F * excess;
            }
        }
    }

    /**
     * Sends each slot's center, depth and scale as one vec4 and its speed as periodScale, then
     * ages every slot, so a frame draws the values computed at the end of the previous call. It
     * needs the locations from initShader and the program to be current.
     */
    private void uploadDropUniforms() {
        int i = 0;
        while (true) {
            if (i >= 15) {
                long now = System.currentTimeMillis();
                for (i = 0; i < 15; i++)
                    updateDrop(i, now);
                break;
            }
            GLES20.glUniform4f(drops[i].dropInfoLocation, drops[i].centerX,
                    drops[i].centerY, drops[i].depth, drops[i].scale);
            GLES20.glUniform1f(drops[i].periodScaleLocation, drops[i].speed);
            i++;
        }
    }

    /**
     * Sets dragThreshold to 0.6 of a quarter of the screen width (1080 px gives 162). It then
     * picks the density tables, sets the band width to 0.005 of the quartered width, zeroes drag
     * distance, sets alpha to 1 and clears every drop.
     */
    private boolean applyDisplayMetrics() {
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();
        dragThreshold = 0.6F * (dm.widthPixels / 4.0F);
        if (dm.densityDpi == 240) {
            dropScales = EffectConfig.decayRates;
            dropDelays = EffectConfig.amplitudes;
        } else if (dm.densityDpi == 320) {
            dropScales = EffectConfig.fadeRates;
            dropDelays = EffectConfig.sizes;
        } else {
            dropScales = EffectConfig.fadeRates;
            dropDelays = EffectConfig.sizes;
        }

        GLES20.glUniform1f(
                program
                        .getUniformLocation("uAlphaBandWidth"),
                DisplayUtils.toQuarter(dm.widthPixels) * 0.005F);
        GLES20.glUniform1f(dragDistanceHandle, 0.0F);
        GLES20.glUniform1f(alphaHandle, 1.0F);
        resetDrops();
        return true;
    }

    @Override
    public void draw() {
        ModelMatrix.enableBlendDefault(true);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getId());
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        GLES20.glEnableVertexAttribArray(program.getPositionLocation());
        // Positions are 3 floats at byte 0 and texture coordinates are 2 floats at byte 12, both
        // stepped by stride*4 bytes.
        GLES20.glVertexAttribPointer(program.getPositionLocation(), 3, GLES20.GL_FLOAT, false, stride * 4,
                0);
        if (hasTexCoords) {
            GLES20.glEnableVertexAttribArray(program.getTexCoordLocation());
            GLES20.glVertexAttribPointer(program.getTexCoordLocation(), 2, GLES20.GL_FLOAT,
                    false, stride * 4, 12);
        }
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[1]);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT,
                0);
        GLES20.glDisableVertexAttribArray(program.getPositionLocation());
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        long now = System.currentTimeMillis();
        // A bank spawns its next drop once more than durationMs has passed since its last spawn,
        // and lastSpawnTime restarts either way. With maxSpawns 3, addRipple spawns drop 0, two
        // intervals here spawn drops 1 and 2, and a third interval deactivates the bank.
        for (int i = 0; i < RIPPLE_BANK_COUNT; i++) {
            if (pendingRipples[i].active) {
                if (now - pendingRipples[i].lastSpawnTime > pendingRipples[i].durationMs) {
                    if (pendingRipples[i].spawnCount >= pendingRipples[i].maxSpawns) {
                        pendingRipples[i].active = false;
                    } else {
                        // The slot is spawnCount plus bank*3, which stays inside the bank's own
                        // three slots while maxSpawns is at most 3.
                        spawnDrop(pendingRipples[i].spawnCount + i * 3, pendingRipples[i].x,
                                pendingRipples[i].y, pendingRipples[i].style);
                        pendingRipples[i].spawnCount++;
                    }
                    pendingRipples[i].lastSpawnTime = now;
                }
            }
        }
        ModelMatrix.disableBlend();
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Moves the screen point to a center origin with y pointing up, then applies toQuarter. On a
     * 1080x1920 view, (540, 0) becomes (0, 960) before that step. A down touch also records the
     * point for uDownPos.
     */
    public void addRipple(float screenX, float screenY,
                          AmplitudeLevel level, boolean isDown) {
        float touchX = DisplayUtils.toQuarter(screenX
                - width * 0.5F);
        float touchY = DisplayUtils.toQuarter(height * 0.5F
                - screenY);
        if (isDown) {
            downPosition[0] = touchX;
            downPosition[1] = touchY;
        }
        // Banks are reused round-robin, so the sixth call takes over the first call's bank and
        // drops whatever it still had to spawn.
        pendingIndex = (1 + pendingIndex) % RIPPLE_BANK_COUNT;
        pendingRipples[pendingIndex].reset();
        pendingRipples[pendingIndex].x = touchX;
        pendingRipples[pendingIndex].y = touchY;
        pendingRipples[pendingIndex].style = level;
        int ampIndex = AmplitudeLevel.toIndex(level);
        // Level index 0 allows one drop and index 2 allows three; draw spawns every drop after the
        // first.
        pendingRipples[pendingIndex].durationMs = EffectConfig.durations[ampIndex];
        pendingRipples[pendingIndex].maxSpawns = ampIndex + 1;
        spawnDrop(pendingRipples[pendingIndex].spawnCount + pendingIndex * 3, touchX, touchY,
                level);
        pendingRipples[pendingIndex].spawnCount++;
        pendingRipples[pendingIndex].active = true;
        pendingRipples[pendingIndex].lastSpawnTime = System.currentTimeMillis();
    }

    @Override
    public void setProjection(Projection projection, int viewWidth, int viewHeight) {
        super.setProjection(projection, viewWidth, viewHeight);
        if (projection == Projection.ORTHO) {
            float halfWidth = DisplayUtils.toQuarter(viewWidth * 0.5F / 1.0F);
            float halfHeight = DisplayUtils.toQuarter(viewHeight * 0.5F / 1.0F);
            GLES20.glUniform4f(spaceInfoHandle, -halfWidth * 1.0F, halfWidth * 1.0F,
                    -halfHeight * 1.0F, halfHeight * 1.0F);
        } else if (projection == Projection.FRUSTUM) {
            float halfWidth = DisplayUtils.toQuarter(viewWidth * 0.5F / 4.0F);
            float halfHeight = DisplayUtils.toQuarter(viewHeight * 0.5F / 4.0F);
            GLES20.glUniform4f(spaceInfoHandle, halfWidth * 4.0F, halfHeight * 4.0F,
                    halfWidth * 4.0F * 2.0F, halfHeight * 4.0F * 2.0F);
        }
        lastFrameTime = System.currentTimeMillis();
        deltaTime = 0.2F;
    }

    @Override
    public void setProgram(ShaderProgram shaderProgram) {
        super.setProgram(shaderProgram);
        applyDisplayMetrics();
    }

    public void setView(SceneSurfaceView view) {
        glView = view;
    }

    public void setShortcutMode(boolean isShortcut) {
        shortcutMode = isShortcut;
    }

    @Override
    protected void initShader() {
        program.use();
        int i = 0;
        while (i < 15) {
            String baseName = "uDrop" + (i + 1);
            drops[i].dropInfoLocation = program
                    .getUniformLocation(baseName
                            + ".dropInfo");
            drops[i].periodScaleLocation = program
                    .getUniformLocation(baseName
                            + ".periodScale");
            i++;
        }
        spaceInfoHandle = program.getUniformLocation("uSpaceInfo");
        dragDistanceHandle = program.getUniformLocation("uDragDistance");
        alphaHandle = program.getUniformLocation("uAlpha");
        GLES20.glUniform1f(alphaHandle, 1.0F);
        shortcutModeHandle = program
                .getUniformLocation("uIsShortcutMode");
        GLES20.glUniform1i(shortcutModeHandle, 0);
        downPosHandle = program.getUniformLocation("uDownPos");
    }

    /**
     * Keeps the raw distance for getDragDistance and a toQuarter copy that drawFrame uploads.
     */
    public void setDragDistance(float distance) {
        dragDistance = distance;
        Logger.logInfo("quilt RippleObject", "setDragDistance : "
                + dragDistance);
        dragDistanceScaled = DisplayUtils.toQuarter(distance);
    }

    /**
     * Uploads at once, so the program must be current; the location is looked up on every call,
     * and the result is always true.
     */
    public boolean setShortcutColor(float r, float g, float b, float a) {
        shortcutColor[0] = r;
        shortcutColor[1] = g;
        shortcutColor[2] = b;
        shortcutColor[3] = a;
        int colorHandle = program
                .getUniformLocation("uShortcutColor");
        GLES20.glUniform4f(colorHandle, shortcutColor[0], shortcutColor[1],
                shortcutColor[2], shortcutColor[3]);
        return true;
    }

    @Override
    public void drawFrame() {
        long now = System.currentTimeMillis();
        deltaTime = (0.001F * (float) (now - lastFrameTime));
        if (deltaTime > 0.2F)
            deltaTime = 0.2F;
        lastFrameTime = now;
        uploadDropUniforms();
        boolean anyActive = false;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            if (drops[i].active) {
                anyActive = true;
                break;
            }
        }
        if (anyActive)
            glView.requestRender();
        // A drag distance of exactly zero is sent as the tiny negative value -1.0E-05.
        if (Float.compare(dragDistanceScaled, 0.0F) == 0)
            GLES20.glUniform1f(dragDistanceHandle, -1.0E-05F);
        else
            GLES20.glUniform1f(dragDistanceHandle, dragDistanceScaled);
        GLES20.glUniform1f(alphaHandle, alpha);
        if (shortcutMode)
            GLES20.glUniform1i(shortcutModeHandle, 1);
        else
            GLES20.glUniform1i(shortcutModeHandle, 0);
        GLES20.glUniform2f(downPosHandle, downPosition[0], downPosition[1]);
    }

    public EffectState currentDrop() {
        return drops[currentDropIndex];
    }

    @Override
    public void reset() {
        super.reset();
        resetDrops();
    }

    /**
     * Zeroing the scaled drag distance makes the next drawFrame upload -1.0E-05.
     */
    public void resetDrops() {
        for (int i = 0; i < RIPPLE_COUNT; i++)
            drops[i].reset();
        dragDistanceScaled = 0.0F;
    }

    public float getDragDistance() {
        return dragDistance;
    }
}
