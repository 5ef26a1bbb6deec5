/*
 * Builds and draws a disk-shaped mesh of triangles spreading out from a centre vertex, kept in two
 * GL buffer objects, with shader uniforms for a down position and ellipse radii. setMesh fills and
 * uploads the vertex and index buffers, and setProjection creates a near camera and a far camera.
 * initShader caches uniform locations, drawFrame uploads the per-frame uniforms and applies one
 * camera, and draw issues the indexed draw. draw needs setMesh to have run first, and drawFrame
 * needs setProjection, because the buffers and cameras do not exist until then.
 */
package com.lge.dewdrop;

import android.content.Context;
import android.opengl.GLES20;
import android.util.FloatMath;

import com.lge.gles.Camera;
import com.lge.gles.MeshType;
import com.lge.gles.ModelMatrix;
import com.lge.gles.Projection;
import com.lge.gles.RenderObject;
import com.lge.gles.TransparencyMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DewdropGrid extends RenderObject
{
    private float alpha = 1.0f;
    private int alphaLocation = -1;
    private float[] downPosition = new float[2];
    private int downPositionLocation = -1;
    private int ellipseALocation = -1;
    private int ellipseBLocation = -1;
    private boolean farView = false;
    private Camera farSpace;
    private int colorOffset = 0;
    private Camera nearSpace;
    // center vertex plus 50 rays of 70 vertices each
    private int vertexCount = 50 * 70 + 1;
    private int vertexStride = 0;
    private int positioningFactorLocation = -1;
    private float ellipseA = 0.0f;

    private float ellipseB = 0.f;
    private float gridHeight = 0.f;

    private float[] spaceInfo = new float[2];
    private int spaceInfoLocation = -1;

    private float downX;
    private float downY;
    private float gridWidth = 0.f;
    private int textureOffset = 0;
    private int[] bufferIds = null;
    private int surfaceWidth, surfaceHeight;

    public DewdropGrid(Context context, boolean useTexCoords, boolean useColor,
            TransparencyMode transparencyMode)
    {
        super(context, useTexCoords, useColor, transparencyMode);
        this.ellipseA = 0.0f;
        this.ellipseB = 0.0f;
        // Stride counts floats per vertex: 3 for position, plus 3 for color and 2 for texture
        // coordinates when enabled, so with both on the stride is 8, colorOffset is 3 and
        // textureOffset is 6.
        vertexStride += 3;
        if (useColor) {
            colorOffset = vertexStride;
            vertexStride += 3;
        }
        if (useTexCoords) {
            textureOffset = vertexStride;
            vertexStride += 2;
        }
    }

    @Override
    public void draw()
    {
        switch (transparencyMode)
        {
            case SOLID:
            case ALPHA_TESTED:
                ModelMatrix.disableBlend();
                break;
            case TRANPARENT:
                ModelMatrix.enableBlendDefault(true);
                break;
            default:
                break;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getId());
        // While a buffer is bound, the last argument of glVertexAttribPointer is a byte offset
        // into it, hence colorOffset * 4 and textureOffset * 4: with stride 8 that is 32 bytes per
        // vertex, with texture coordinates at byte 24.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        GLES20.glEnableVertexAttribArray(program.getPositionLocation());
        GLES20.glVertexAttribPointer(program.getPositionLocation(), 3,
                GLES20.GL_FLOAT, false, vertexStride * 4, 0);
        if (useColor) {
            GLES20.glEnableVertexAttribArray(program.getColorLocation());
            GLES20.glVertexAttribPointer(program.getColorLocation(), 3,
                    GLES20.GL_FLOAT, false, vertexStride * 4, colorOffset * 4);
        }
        if (hasTexCoords) {
            GLES20.glEnableVertexAttribArray(program.getTexCoordLocation());
            GLES20.glVertexAttribPointer(program.getTexCoordLocation(), 2,
                    GLES20.GL_FLOAT, false, vertexStride * 4, textureOffset * 4);
        }
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[1]);
        // Draws all 21000 short indices from the element buffer bound just above.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, 0);
        GLES20.glDisableVertexAttribArray(program.getPositionLocation());
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        ModelMatrix.disableBlend();
    }

    public void setAlpha(final float newAlpha)
    {
        this.alpha = newAlpha;
    }

    public void setEllipseRadii(final float rx, final float ry)
    {
        // Stored scaled down, and drawFrame uploads them every frame, so new radii show on the
        // next frame.
        this.ellipseA = DewDropScaler.scaleDown(rx);
        this.ellipseB = DewDropScaler.scaleDown(ry);
    }

    @Override
    public void setMesh(final MeshType meshType,
            final float width, final float height,
            final float meshWidth, final float meshHeight, final int depthLevel)
    {
        this.gridWidth = DewDropScaler.scaleDown(meshWidth);
        this.gridHeight = DewDropScaler.scaleDown(meshHeight);
        this.spaceInfo[0] = gridWidth;
        this.spaceInfo[1] = gridHeight;
        float halfWidth = gridWidth / 2.0f;
        float halfHeight = gridHeight / 2.0f;
        // Seventy steps of unit put the outermost ring at scaleDown(200), the same value drawFrame
        // divides ellipseA by.
        float unit = DewDropScaler.scaleDown(200.f) / 70.f;
        // angle step of 2 * pi / 50
        float stepa = 0.1256637f;
        float vertices[] = new float[vertexCount * vertexStride];
        int vi = 0;
        // The centre vertex has its position at the origin, color (0, 0, 1) and texture coordinate
        // (0.5, 0.5), eight floats like every vertex written here.
        vertices[vi++] = 0.f;
        vertices[vi++] = 0.f;
        vertices[vi++] = 0.f;
        vertices[vi++] = 0.0f;
        vertices[vi++] = 0.0f;
        vertices[vi++] = 1.0f;
        vertices[vi++] = 0.5f;
        vertices[vi++] = 0.5f;
        for (int i = 0; i < 50; i++) {
            for (int j = 1; j <= 70; j++) {
                // Ray i points at angle i * stepa and vertex j lies j units out, so ray 0 runs
                // along +x from unit to 70 * unit.
                float x = FloatMath.cos(stepa * i) * unit * j;
                float y = FloatMath.sin(stepa * i) * unit * j;
                // Snaps tiny values to exactly 0, removing the residue that sine and cosine leave
                // at multiples of a quarter turn.
                x = Math.abs(x) < 0.000001f ? 0 : x;
                y = Math.abs(y) < 0.000001f ? 0 : y;
                vertices[vi++] = x;
                vertices[vi++] = y;
                vertices[vi++] = 0.f;
                vertices[vi++] = 0.0f;
                vertices[vi++] = 0.f;
                vertices[vi++] = 1.f;
                // Maps x from -halfWidth..halfWidth to 0..1 and flips y so the top edge gets v =
                // 0, and the origin gives (0.5, 0.5), matching the centre vertex.
                float u = (x + halfWidth) / gridWidth;
                float v = (y - halfHeight) / -gridHeight;
                vertices[vi++] = u;
                vertices[vi++] = v;
            }
        }
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertices).position(0);
        // Each of the 50 * 70 cells emits two triangles of three indices, so 21000 in all, and the
        // largest vertex index, 3500, fits in a short.
        int indexCount = 21000;
        short ii = 0;
        final short[] indices = new short[indexCount];
        final int stepsPerRay = 70;
        final int rayCount = 50;
        for (int i = 0; i < rayCount; i++) {
            for (int j = 0; j < stepsPerRay; j++) {
                // Vertex k (1-based) on ray i is stored at i * 70 + k, so i1 is step j of ray i
                // and i1 + 1 is the next step out, and i2 is the same on the next ray.
                short i1 = (short) (i * stepsPerRay + (j));
                // the last ray connects back to the first one
                short i2 = (i == 49 ? (short) (j) : (short) ((i + 1) * stepsPerRay + (j)));

                // At j == 0 there is no inner vertex, so the cell is a wedge from the centre: the
                // first triangle repeats index 0 and has no area, and only (0, i1 + 1, i2 + 1)
                // covers the wedge.
                if (j == 0) {
                    indices[ii++] = 0;
                    indices[ii++] = (short) (i1 + 1);
                    indices[ii++] = 0;
                    indices[ii++] = 0;
                }
                else {
                    // Inner cells are quads split into (i1, i1 + 1, i2) and (i2, i1 + 1, i2 + 1),
                    // so i = 0, j = 1 gives (1, 2, 71) and (71, 2, 72).
                    indices[ii++] = i1;
                    indices[ii++] = (short) (i1 + 1);
                    indices[ii++] = i2;
                    indices[ii++] = i2;
                }

                indices[ii++] = (short) (i1 + 1);
                indices[ii++] = (short) (i2 + 1);
            }
        }
        indexBuffer = ByteBuffer.allocateDirect(indices.length * 2)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();
        indexBuffer.put(indices).position(0);
        bufferIds = new int[2];
        GLES20.glGenBuffers(bufferIds.length, bufferIds, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        // Sizes are in bytes: four per float and two per short.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexBuffer.capacity() * 4, vertexBuffer,
                GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[1]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.capacity() * 2, indexBuffer,
                GLES20.GL_STATIC_DRAW);
        // Leaving ARRAY_BUFFER bound would make later glVertexAttribPointer calls that pass
        // client-side buffers, as the other objects here do, be read as offsets into this buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    @Override
    public void setProjection(final Projection projection, final int width,
            final int height)
    {
        // Stored for drawFrame, which passes them to setupCamera.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        program.use();
        if (projection == Projection.FRUSTUM) {
            float depthLevelCoefficient = 8.f;
            // The near camera takes its half extents from the surface divided by 8 and the far one
            // from the surface divided by 64, so width 1080 gives scaleDown(67.5) and
            // scaleDown(8.4375).
            nearSpace = new Camera(program, projection, width, height, depthLevelCoefficient);
            final float hw = DewDropScaler.scaleDown(0.5f * width / depthLevelCoefficient);
            final float hh = DewDropScaler.scaleDown(0.5f * height / depthLevelCoefficient);

            this.nearSpace.setProjection(projection, -hw, hw, -hh, hh, 4.f, 64.f);
            this.nearSpace.setPosition(0.0f, 0.0f, -32.f);
            depthLevelCoefficient = 64.f;
            final float hwfar = DewDropScaler.scaleDown(0.5f * width / depthLevelCoefficient);
            final float hhfar = DewDropScaler.scaleDown(0.5f * height / depthLevelCoefficient);

            farSpace = new Camera(program, projection, width, height, depthLevelCoefficient);
            this.farSpace.setProjection(projection, -hwfar, hwfar, -hhfar, hhfar, 4.f, 256.f);
            this.farSpace.setPosition(0.0f, 0.0f, -256.f);
        }
        else {
            // Only FRUSTUM is accepted, and any other value, including null, throws.
            // drawFrame needs the cameras created here.
            throw new IllegalArgumentException("setProjection() invalid projection type");
        }
    }

    public void setFarView(final boolean isFar)
    {
        this.farView = isFar;
    }

    @Override
    protected void initShader()
    {
        program.use();
        // Only the ellipse radii and alpha get a first value here, and the down position, space
        // info and positioning factor are uploaded by drawFrame.
        downPositionLocation = program.getUniformLocation("uDownPosition");
        ellipseALocation = program.getUniformLocation("uEllipseA");
        GLES20.glUniform1f(ellipseALocation, ellipseA);
        ellipseBLocation = program.getUniformLocation("uEllipseB");
        GLES20.glUniform1f(ellipseBLocation, ellipseB);
        spaceInfoLocation = program.getUniformLocation("uSpaceInfo");
        alphaLocation = program.getUniformLocation("uAlpha");
        GLES20.glUniform1f(alphaLocation, this.alpha);
        positioningFactorLocation = program.getUniformLocation("uPositioningFactor");
    }

    public void setDownPosition(final float x, final float y)
    {
        this.downX = x;
        this.downY = y;
    }

    @Override
    public void drawFrame()
    {
        GLES20.glUniform1f(alphaLocation, this.alpha);
        // Converts the down position to coordinates centred on the grid with y pointing up, and
        // both terms are in scaled-down units since gridWidth and gridHeight were scaled in
        // setMesh.
        this.downPosition[0] = DewDropScaler.scaleDown(downX) - this.gridWidth * 0.5f;
        this.downPosition[1] = this.gridHeight * 0.5f - DewDropScaler.scaleDown(downY);

        GLES20.glUniform2f(downPositionLocation, this.downPosition[0], this.downPosition[1]);
        GLES20.glUniform2f(spaceInfoLocation, this.spaceInfo[0], this.spaceInfo[1]);
        GLES20.glUniform1f(ellipseALocation, ellipseA);
        GLES20.glUniform1f(ellipseBLocation, ellipseB);
        // Gives ellipseA relative to the outer ring radius from setMesh, so an ellipseA equal to
        // scaleDown(200) gives 1.
        GLES20.glUniform1f(positioningFactorLocation,
                this.ellipseA / DewDropScaler.scaleDown(200.f));

        // The camera is chosen every frame, so setFarView takes effect on the next drawFrame.
        if (this.farView) {
            setupCamera(farSpace, surfaceWidth, surfaceHeight);
            farSpace.apply();
        }
        else {
            setupCamera(nearSpace, surfaceWidth, surfaceHeight);
            nearSpace.apply();
        }
    }

    public boolean isFarView()
    {
        return this.farView;
    }
}
