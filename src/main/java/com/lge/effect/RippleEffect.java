/*
 * A ripple lock screen effect backed by a RippleView GL surface and a RippleRenderer2. The
 * constructor sets up the GL view to render only on demand. After that, each drawFrame call,
 * posted after the page draws, tries to snapshot the background view into a bitmap and stamps the
 * touch guide text into it when help text is on. The first bitmap obtained goes to the renderer
 * once, with a render request. The snapshot is cached and never rebuilt, and turning the screen
 * off pauses the renderer.
 */
package com.lge.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lge.effect2.RippleRenderer2;
import com.lge.effect2.RippleView;
import com.zalvabex.common.KeyguardHostView;
import com.zalvabex.common.settings.LockscreenSettings;
import com.zalvabex.optimus.R;

public class RippleEffect implements EffectContainer {

    private RippleRenderer2 renderer;
    private RippleView glView;

    private Context context;
    private View hostContainer;
    /**
     * The view drawn into the renderer's image; LockScreenEffectView passes the host's wallpaper
     * view.
     */
    private View backgroundSource;

    private boolean touchGuideEnabled = false;
    private TextView touchGuideText;
    /**
     * Set once the renderer has the image; after that, drawFrame does nothing.
     */
    private boolean drawn;
    /**
     * The cached snapshot; once non-null, every later call reuses it and it is never refreshed.
     */
    private Bitmap backgroundBitmap = null;
    private View backgroundParentView = null;
    private Drawable backgroundDrawable = null;
    private Rect tempRect = new Rect();

    public RippleEffect(Context context, View hostContainer, float minRingRadius,
                        float ringRadius, View backgroundSource) {
        initGlView(context, minRingRadius, ringRadius);

        this.context = context;
        this.hostContainer = hostContainer;
        // Looked up inside the page passed as hostContainer; it is null when that layout has no
        // such id.
        touchGuideText = this.hostContainer.findViewById(R.id.touchGuideText);
        touchGuideEnabled = LockscreenSettings.isHelpText(this.context);
        this.backgroundSource = backgroundSource;
    }

    /**
     * Returns the cached snapshot, or builds it: the background source is drawn into an ARGB_8888
     * bitmap, and on step 0 with help text on, the guide text's drawing cache is drawn onto it at
     * the text's offset. When the source has no size yet, it returns null and caches nothing, so
     * the next frame tries again.
     */
    private Bitmap createBackgroundBitmap(int step) {
        Bitmap resultBitmap;
        if (backgroundBitmap != null) {
            resultBitmap = backgroundBitmap;
        } else {
            View bgParent = getBackgroundParentView();
            if (bgParent != null) {
                backgroundDrawable = bgParent.getBackground();
            }
            BitmapDrawable bg = captureBackgroundDrawable();
            if (bg == null) {
                Logger.logInfo("RippleEffectContainerImpl", "postDispatchDraw - mBGDrawable is null");
                resultBitmap = null;
            } else {
                resultBitmap = Bitmap.createBitmap(bg.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                if (step == 0 && touchGuideText != null && touchGuideEnabled) {
                    touchGuideText.setVisibility(View.VISIBLE);
                    // The drawing cache is built after the view is made visible;
                    // LockScreenEffectView turned caching on for this view.
                    touchGuideText.buildDrawingCache();

                    Bitmap orig = touchGuideText.getDrawingCache(false);
                    if (orig != null) {
                        // The cache bitmap is copied, and the offset places it where the text sits
                        // relative to the keyguard host.
                        Bitmap copy = Bitmap.createBitmap(orig);
                        Point offset = new Point();
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                        computeViewOffset(touchGuideText, offset);
                        Canvas canvas = new Canvas(resultBitmap);
                        canvas.drawBitmap(copy, offset.x, offset.y, paint);
                        // Detaches the canvas from the bitmap once drawing is done.
                        canvas.setBitmap(null);
                    }

                    if (!touchGuideEnabled) {
                        touchGuideText.setVisibility(View.INVISIBLE);
                    }
                }

                backgroundBitmap = resultBitmap;
            }
        }
        return resultBitmap;
    }

    /**
     * Adds up getLeft and getTop of the target and of each ancestor, stopping before the first
     * parent that is a KeyguardHostView. For example, text at (20, 100) inside a frame at (0, 40)
     * whose parent is the KeyguardHostView gives an offset of (20, 140).
     */
    private void computeViewOffset(View target, Point offset) {
        View currentView = target;
        int accX = currentView.getLeft();
        int accY = currentView.getTop();
        while (true) {
            View parentView = (View) currentView.getParent();
            if (parentView instanceof KeyguardHostView) {
                break;
            }
            accX += parentView.getLeft();
            accY += parentView.getTop();
            currentView = parentView;
        }
        offset.x = accX;
        offset.y = accY;
    }

    /**
     * Creates the renderer and its RippleView, then asks for an OpenGL ES 2 context with 8-bit
     * RGBA, a 16-bit depth buffer and no stencil, a translucent surface, and rendering only on
     * requestRender, which drawFrame issues once.
     */
    private boolean initGlView(Context context, float minRingRadius, float ringRadius) {
        renderer = new RippleRenderer2(context, minRingRadius, ringRadius);
        glView = new RippleView(context, this.renderer);
        if (glView == null) {
            Logger.logInfo("RippleEffectContainerImpl", "init() - mRippleView is null");
        } else {
            glView.setEGLContextClientVersion(2);
            glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            glView.setRenderer(this.renderer);
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            glView.setVisibility(View.VISIBLE);
            glView.setWindowTypeEx(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
        return true;
    }

    /**
     * Caches the host container's parent when it is a ViewGroup; while the host is unattached it
     * stays null, so later calls look again.
     */
    private View getBackgroundParentView() {
        if (backgroundParentView == null) {
            if (hostContainer.getParent() != null &&
                    hostContainer.getParent() instanceof ViewGroup) {
                backgroundParentView = (View) hostContainer.getParent();
            }
        }
        return backgroundParentView;
    }

    /**
     * Draws backgroundSource into a new bitmap of its current size. It returns null when the
     * source is missing or has zero width or height, as happens before layout.
     */
    private BitmapDrawable captureBackgroundDrawable() {
        BitmapDrawable backgroundDrawable = null;
        if (backgroundSource != null &&
                backgroundSource.getWidth() > 0 &&
                backgroundSource.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(backgroundSource.getWidth(), backgroundSource
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            backgroundSource.draw(canvas);
            backgroundDrawable = new BitmapDrawable(bitmap);
        }
        return backgroundDrawable;
    }

    /**
     * Only the first call with a bitmap hands it to the renderer; until then each call tries
     * again to create it.
     */
    @Override
    public void drawFrame(Canvas canvas, int step) {
        if (backgroundBitmap == null) {
            createBackgroundBitmap(step);
        }

        if (!drawn) {
            if (backgroundBitmap != null) {
                // The renderer gets the bitmap, and one render is requested because the view draws
                // only when dirty.
                renderer.setLockScreenImage(backgroundBitmap);
                glView.requestRender();
                drawn = true;
            }
        }
    }

    @Override
    public void onScreenTurnedOn() {

    }

    /**
     * UnlockCallback calls this after an unlock; the null check covers a renderer that was never
     * set.
     */
    @Override
    public void onScreenTurnedOff() {
        if (renderer != null) {
            renderer.pause();
        }
    }

    @Override
    public void release() {
    }

    /**
     * The drag layer receives this renderer together with the view from getView.
     */
    @Override
    public GLSurfaceView.Renderer getRenderer() {
        return renderer;
    }

    @Override
    public View getView() {
        return glView;
    }

}
