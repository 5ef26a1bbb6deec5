/*
 * Runs a GL crystal effect over the lock screen. It sets up a translucent CrystalView that renders
 * on demand and feeds its CrystalRenderer two images: a copy of the wallpaper view, with the touch
 * guide text drawn in when asked, and a screenshot of the screen. drawFrame rebuilds the
 * background as needed and hands both images over once. onScreenTurnedOn and the helper runnables
 * try again whenever no screenshot is held. CrystalReceiver, CrystalRetryRunnable and
 * CrystalRefresher read and write this object's package-private fields directly, so crystalBitmap,
 * retryCount, needsRefresh and drawn are state shared between them. The receiver registered in the
 * constructor stays registered until release is called.
 */
package com.lge.effect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvabex.optimus.RootService;
import com.zalvabex.common.KeyguardHostView;
import com.zalvabex.common.settings.LockscreenSettings;
import com.zalvabex.optimus.LockscreenController;
import com.zalvabex.optimus.R;
import com.lge.crystal.CrystalRenderer;
import com.lge.crystal.CrystalView;

public class CrystalEffectContainer implements EffectContainer {

    Context context;

    /**
     * Built in initView before the context field is set; the same object is the view's renderer
     * and the one getRenderer returns.
     */
    CrystalRenderer renderer;

    CrystalView crystalView;

    /**
     * Wallpaper copy, rebuilt by updateBackground whenever its size differs from wallpaperView's;
     * CrystalRetryRunnable falls back to it when screenshots fail, so it may be handed on while
     * still null.
     */
    Bitmap bgBitmap = null;

    /**
     * Screenshot given to the renderer. Null means none is held, which is the signal drawFrame,
     * onScreenTurnedOn and CrystalRetryRunnable use to take one; CrystalReceiver sets it back to
     * null to force a new one.
     */
    Bitmap crystalBitmap = null;

    /**
     * Set when a screenshot was taken while LockscreenController.sContentShown was true. The
     * receiver then drops crystalBitmap so the screenshot is taken again.
     */
    boolean needsRefresh = false;
    
    /**
     * Set once drawFrame has passed images to the renderer; after that drawFrame only keeps
     * bgBitmap current, and CrystalRefresher works only while it is true.
     */
    boolean drawn;

    /**
     * Created on the thread that builds the container, so CrystalRefresher's delayed posts run on
     * that thread's looper.
     */
    Handler handler = new Handler();
    
    private View wallpaperView;

    private TextView touchGuideText;

    /**
     * Read once in the constructor, so a later change of the help-text setting is not seen by this
     * container.
     */
    private boolean touchGuideEnabled = false;

    boolean suspended = false;

    /**
     * While true, CrystalRefresher returns at once without taking a screenshot.
     */
    boolean firstFrame = true;

    private View rootView;

    /**
     * Counts CrystalRefresher runs; it reposts itself only while this is below 3.
     */
    int refreshCount = 0;
    
    private View overlayView = null;

    private Drawable overlayDrawable = null;

    private Runnable refreshRunnable = new CrystalRefresher(this);

    private BroadcastReceiver screenOnReceiver = new CrystalReceiver(this);

    /**
     * Screenshot attempts in the current round; onScreenTurnedOn and CrystalReceiver reset it to
     * 0, and retrying stops once it passes 5.
     */
    int retryCount = 0;

    /**
     * One shared instance, so each repost queues the same runnable, and it returns early once a
     * screenshot is held.
     */
    Runnable retryRunnable = new CrystalRetryRunnable(this);

    private static CrystalEffectContainer instance;

    private static Bitmap lastWallpaper;
    

    /**
     * initView builds the renderer and view from the radii alone, before context is stored. The
     * constructor then records itself as the static instance, clears lastWallpaper and registers
     * for ACTION_LOCKSCREEN_SHOWN; release unregisters it.
     */
    public CrystalEffectContainer(Context context, View rootView, float minRingRadius, float ringRadius, View wallpaperView) {

        this.initView(context, minRingRadius, ringRadius);

        this.context = context;
        this.rootView = rootView;
        this.touchGuideText = this.rootView.findViewById(R.id.touchGuideText);
        this.touchGuideEnabled = LockscreenSettings.isHelpText(this.context);

        this.wallpaperView = wallpaperView;

        instance = this;
        lastWallpaper = null;

        IntentFilter filter = new IntentFilter("com.sampledev.lockscreen.optimus.ACTION_LOCKSCREEN_SHOWN");
        this.context.registerReceiver(screenOnReceiver, filter);

    }
    
    /**
     * Does work only when bgBitmap is missing or its size no longer matches wallpaperView, for
     * example a 1080x1920 bitmap after the view becomes 1080x2160. If the wallpaper view has no
     * size yet, bgBitmap keeps its old value and the next call tries again.
     */
    private void updateBackground(int keyguardAlpha) {
        if (bgBitmap == null || bgBitmap.getWidth() != wallpaperView.getWidth() || bgBitmap.getHeight() != wallpaperView.getHeight()) {

            if (bgBitmap == null) {
                Logger.logInfo("", "mCrystalBGDrawable is null, create it.");
            } else {
                Logger.logInfo("", "wallpaper bg size changed, remake it.");
            }

            BitmapDrawable bgDrawable = createWallpaperDrawable();
            if (bgDrawable == null) {
                Logger.logInfo("CrystalEffectContainerImpl", "postDispatchDraw - mBGDrawable is null");
            } else {
                // Copied as a mutable ARGB_8888 bitmap so a Canvas can draw the guide text onto
                // it.
                Bitmap bgCloneBitmap = bgDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                Bitmap bitmap = Bitmap.createBitmap(bgCloneBitmap);
                // The guide text is baked in only when keyguardAlpha is 0 and the setting is on.
                // The view is made VISIBLE so its drawing cache has content.
                if (keyguardAlpha == 0 && this.touchGuideText != null && touchGuideEnabled) {
                    this.touchGuideText.setVisibility(View.VISIBLE);
                    this.touchGuideText.buildDrawingCache();
                    Bitmap cache = this.touchGuideText.getDrawingCache(false);
                    if (cache != null) {
                        Bitmap cloneBitmap = Bitmap.createBitmap(cache);
                        Point location = new Point();
                        // Gets the text's position in KeyguardHostView coordinates and draws it at
                        // that spot on the wallpaper copy.
                        this.getViewLocation(this.touchGuideText, location);
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(
                                Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
                        canvas.drawBitmap(cloneBitmap, location.x, location.y, paint);
                        canvas.setBitmap(null); // release
                    }
                    if (!touchGuideEnabled) { // this will not be true
                        this.touchGuideText.setVisibility(View.INVISIBLE);
                    }
                }
                // Stored even when no guide text was drawn in, so a later change of keyguardAlpha
                // alone does not rebuild it; only a size change does.
                this.bgBitmap = bitmap;
            }
        }
    }

    /**
     * Starts from the view's left/top within its parent and adds each ancestor's left/top,
     * stopping before the first KeyguardHostView. For example, text at (40, 900) in a frame at (0,
     * 200) inside the host gives (40, 1100). The loop relies on the view having a KeyguardHostView
     * ancestor.
     */
    private void getViewLocation(View view, Point point) {
        int left = view.getLeft();
        int top = view.getTop();

        View parent = (View) view.getParent();
        while (!(parent instanceof KeyguardHostView)) {
            left = left + parent.getLeft();
            top = top + parent.getTop();
            parent = (View) parent.getParent();
        }

        point.x = left;
        point.y = top;
    }

    /**
     * Sets up OpenGL ES 2 with 8 bits per RGBA channel, a 16-bit depth buffer and no stencil on a
     * translucent surface, so the lock screen shows through. With RENDERMODE_WHEN_DIRTY, frames
     * are drawn only on requestRender. Returns true in every case.
     */
    private boolean initView(Context context, float minRingRadius, float ringRadius) {
        renderer = new CrystalRenderer(context, minRingRadius, ringRadius);

        crystalView = new CrystalView(context, renderer);
        if (crystalView == null) {
            Logger.logInfo("CrystalEffectContainerImpl", "init() - mCrystalView is null");
        } else {
            crystalView.setEGLContextClientVersion(2);
            // Force translucent background
            crystalView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            SurfaceHolder holder = crystalView.getHolder();
            holder.setFormat(PixelFormat.TRANSLUCENT);
            // The client version and config chooser are set before setRenderer, as GLSurfaceView
            // requires them to be.
            crystalView.setRenderer(renderer);
            crystalView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            crystalView.setVisibility(View.VISIBLE);
            crystalView.setWindowTypeEx(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
        return true;
    }

    /**
     * Draws the wallpaper view into a {@link BitmapDrawable}.
     * 
     * @return The drawable representing the wallpaper, or null if the
     *         wallpaper view is missing or has no size.
     */
    private BitmapDrawable createWallpaperDrawable() {

        BitmapDrawable bd = null;
        if ((this.wallpaperView != null) && (this.wallpaperView.getWidth() > 0) && (this.wallpaperView.getHeight() > 0)) {
            Bitmap bitmap = Bitmap.createBitmap(this.wallpaperView.getWidth(), this.wallpaperView.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Renders the view and its children into the bitmap at the view's own size.
            this.wallpaperView.draw(canvas);
            bd = new BitmapDrawable(bitmap);
        }

        return bd;
    }

    @Override
    public GLSurfaceView.Renderer getRenderer() {
        return renderer;
    }

    @Override
    public void drawFrame(Canvas canvas, int keyguardAlpha) {

        // The background is checked on every call, but images reach the renderer only on the first
        // call that has a background.
        updateBackground(keyguardAlpha);

        if (!drawn) {

            if (bgBitmap != null) {
                Bitmap resultBitmap = null;
                Bitmap finalBitmap = bgBitmap;
                if (crystalBitmap == null) {
                    resultBitmap = RootService.takeScreenshot(context,
                                            crystalView.getWidth(), crystalView.getHeight());
                    if (resultBitmap != null && LockscreenController.sContentShown) {
                        needsRefresh = true;
                    } else {
                        needsRefresh = false;
                    }
                    
                    // Without root the background stands in for the screenshot
                    if (resultBitmap == null && !RootService.hasRoot()) {
                        resultBitmap = finalBitmap;
                    }

                    crystalBitmap = resultBitmap;
                }

                // finalBitmap is always the background; both images go to the renderer in a single
                // call.
                renderer.setBackgroundImages(resultBitmap, finalBitmap);

                crystalView.requestRender();
                // Set only after images were given; while bgBitmap is still null, each later call
                // tries again.
                drawn = true;
            }
        }
        
    }

    @Override
    public View getView() {
        return crystalView;
    }

    @Override
    public void onScreenTurnedOn() {
        // Does nothing while a screenshot is held; after onScreenTurnedOff the bitmap is kept, so
        // only CrystalReceiver clearing it leads to a new capture here.
        if (this.crystalBitmap != null) {
            Logger.logInfo("crystal", "onScreenTurnedOn mCrystalDrawable is not null" + SystemClock.uptimeMillis());
            return;
        }

        Logger.logInfo("crystal", "onScreenTurnedOn " + SystemClock.uptimeMillis());

        // Resetting here gives the retries their full budget, as the broadcast path does.
        retryCount = 0;
        Bitmap resultBitmap = RootService.takeScreenshot(context, crystalView.getWidth(), crystalView.getHeight());

        retryCount++;
        // The first attempt makes retryCount 1, so with root the retry runnable can make five more
        // attempts (counts 2 to 6), 100 ms apart, before falling back to bgBitmap; without root it
        // falls back on its first run.
        if (resultBitmap == null && retryCount <= 5) {
            crystalView.postDelayed(this.retryRunnable, 100);
        } else if (resultBitmap != null) {
            crystalBitmap = resultBitmap;
            renderer.setLockScreenBitmap(resultBitmap);
            crystalView.requestRender();
            
            if (LockscreenController.sContentShown) {
                needsRefresh = true;
            } else {
                needsRefresh = false;
            }
        }

    }

    @Override
    public void onScreenTurnedOff() {
        if (renderer != null) {
            // Only the renderer lets go; crystalBitmap, drawn and the receiver are left as they
            // are.
            renderer.onRelease();
        }
        
    }

    @Override
    public void release() {
        // Removes the receiver added in the constructor; a second call throws
        // IllegalArgumentException, as Android does for a receiver that is not registered.
        this.context.unregisterReceiver(screenOnReceiver);
    }

}
