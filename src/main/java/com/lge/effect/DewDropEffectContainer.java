/*
 * Runs a GL dew-drop effect over the lock screen. It sets up a translucent DewDropView that
 * renders on demand and gives its DewDropRenderer a wallpaper copy, with the touch guide text
 * drawn in when asked, plus a screenshot of the screen. drawFrame keeps the background current and
 * passes images over once. onScreenTurnedOn, DewDropReceiver and DewDropRetryRunnable take a new
 * screenshot whenever dewDropBitmap is null. The helpers share this object's package-private
 * fields (dewDropBitmap, retryCount, needsRefresh, drawn) directly. The broadcast receiver is
 * registered in the constructor and removed by release.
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
import com.lge.dewdrop.DewDropRenderer;
import com.lge.dewdrop.DewDropView;

public class DewDropEffectContainer implements EffectContainer {

    Context context;

    /**
     * Created in initView before context is stored; the view renders with it and getRenderer
     * returns it.
     */
    DewDropRenderer renderer;

    DewDropView dewDropView;

    /**
     * Wallpaper copy kept in step with wallpaperView's size by updateBackground;
     * DewDropRetryRunnable uses it as a fallback image.
     */
    Bitmap bgBitmap = null;

    /**
     * Screenshot given to the renderer; null tells drawFrame, onScreenTurnedOn and
     * DewDropRetryRunnable to take one, and DewDropReceiver clears it to force a new one.
     */
    Bitmap dewDropBitmap = null;

    /**
     * Set when an image was stored while LockscreenController.sContentShown was true. The receiver
     * then drops dewDropBitmap so the screenshot is taken again.
     */
    boolean needsRefresh = false;
    
    /**
     * Becomes true after drawFrame hands images to the renderer; DewDropRefresher works only while
     * it is true.
     */
    boolean drawn;

    /**
     * Bound to the looper of the thread that creates the container, where DewDropRefresher's
     * delayed posts run.
     */
    Handler handler = new Handler();
    
    private View wallpaperView;

    private TextView touchGuideText;

    /**
     * Read once in the constructor; later setting changes are not picked up.
     */
    private boolean touchGuideEnabled = false;

    boolean suspended = false;

    /**
     * While true, DewDropRefresher returns without doing anything.
     */
    boolean firstFrame = true;

    private View rootView;

    /**
     * Number of DewDropRefresher runs; it reposts itself only while this stays below 3.
     */
    int refreshCount = 0;
    
    private View overlayView = null;

    private Drawable overlayDrawable = null;

    private Runnable refreshRunnable = new DewDropRefresher(this);

    private BroadcastReceiver screenOnReceiver = new DewDropReceiver(this);

    /**
     * Attempts in the current screenshot round; reset to 0 by onScreenTurnedOn and
     * DewDropReceiver, with retrying ending after it exceeds 5.
     */
    int retryCount = 0;

    /**
     * A single instance, so every post queues the same runnable, which skips its work once a
     * screenshot exists.
     */
    Runnable retryRunnable = new DewDropRetryRunnable(this);

    private static DewDropEffectContainer instance;

    private static Bitmap lastWallpaper;
    

    /**
     * Builds renderer and view first from the radii, then stores context and views, records itself
     * as the static instance, clears lastWallpaper and registers for ACTION_LOCKSCREEN_SHOWN.
     */
    public DewDropEffectContainer(Context context, View rootView, float minRingRadius, float ringRadius, View wallpaperView) {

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
     * Rebuilds bgBitmap only when it is missing or its width or height differs from
     * wallpaperView's, for example 720x1280 against a view now 720x1440. When the view has no size
     * yet, bgBitmap is left unchanged and a later call retries.
     */
    private void updateBackground(int keyguardAlpha) {
        if (bgBitmap == null || bgBitmap.getWidth() != wallpaperView.getWidth() || bgBitmap.getHeight() != wallpaperView.getHeight()) {

            if (bgBitmap == null) {
                Logger.logInfo("", "mDewDropBGDrawable is null, create it.");
            } else {
                Logger.logInfo("", "wallpaper bg size changed, remake it.");
            }

            BitmapDrawable bgDrawable = createWallpaperDrawable();
            if (bgDrawable == null) {
                Logger.logInfo("DewDropEffectContainerImpl", "postDispatchDraw - mBGDrawable is null");
            } else {
                // A mutable ARGB_8888 copy is needed so a Canvas can paint the guide text onto it.
                Bitmap bgCloneBitmap = bgDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                Bitmap bitmap = Bitmap.createBitmap(bgCloneBitmap);
                // The guide text is baked in only when keyguardAlpha is 0 and the setting is on.
                // It is made VISIBLE so its drawing cache has content.
                if (keyguardAlpha == 0 && this.touchGuideText != null && touchGuideEnabled) {
                    this.touchGuideText.setVisibility(View.VISIBLE);
                    this.touchGuideText.buildDrawingCache();
                    Bitmap cache = this.touchGuideText.getDrawingCache(false);
                    if (cache != null) {
                        Bitmap cloneBitmap = Bitmap.createBitmap(cache);
                        Point location = new Point();
                        // Finds the text's offset in KeyguardHostView coordinates, which is where
                        // it is painted on the wallpaper copy.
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
                // Kept whether or not the guide text went in, so a new keyguardAlpha alone never
                // triggers a rebuild.
                this.bgBitmap = bitmap;
            }
        }
    }

    /**
     * Adds the left/top of the view and of each ancestor below the first KeyguardHostView. For
     * example, a view at (24, 600) in a layout at (0, 300) gives (24, 900). The walk relies on
     * such an ancestor existing.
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
     * Requests OpenGL ES 2 with 8-bit RGBA, 16-bit depth and no stencil on a translucent surface;
     * RENDERMODE_WHEN_DIRTY limits drawing to requestRender calls. Returns true in all cases.
     */
    private boolean initView(Context context, float minRingRadius, float ringRadius) {
        renderer = new DewDropRenderer(context, minRingRadius, ringRadius);

        dewDropView = new DewDropView(context, renderer);
        if (dewDropView == null) {
            Logger.logInfo("DewDropEffectContainerImpl", "init() - mDewDropView is null");
        } else {
            dewDropView.setEGLContextClientVersion(2);
            // Force translucent background
            dewDropView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            SurfaceHolder holder = dewDropView.getHolder();
            holder.setFormat(PixelFormat.TRANSLUCENT);
            // Must follow the version and config calls, since GLSurfaceView accepts those only
            // before setRenderer.
            dewDropView.setRenderer(renderer);
            dewDropView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            dewDropView.setVisibility(View.VISIBLE);
            dewDropView.setWindowTypeEx(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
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
            // Paints the view and its children into the bitmap at the view's own size.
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


        // Updates the background on every call, but gives the renderer images only once, on the
        // first call with a background.
        updateBackground(keyguardAlpha);

        // Once drawn is true, later calls only refresh bgBitmap; while bgBitmap is null, drawn
        // stays false and the next call tries again.
        if (!drawn) {

            if (this.bgBitmap != null) {
                Bitmap resultBitmap = null;
                Bitmap finalBitmap = this.bgBitmap;
                if (dewDropBitmap == null) {
                    resultBitmap = RootService.takeScreenshot(context,
                                            dewDropView.getWidth(), dewDropView.getHeight());
                    // A failed screenshot is stored as null here with no background fallback,
                    // which leaves onScreenTurnedOn free to try again.
                    dewDropBitmap = resultBitmap;
                    if (resultBitmap != null && LockscreenController.sContentShown) {
                        needsRefresh = true;
                    } else {
                        needsRefresh = false;
                    }
                }

                // The background always goes as the second image; the renderer receives both in
                // one call.
                renderer.setLockImage(resultBitmap, finalBitmap);

                dewDropView.requestRender();
                drawn = true;
            }
        }
        
    }

    @Override
    public View getView() {
        return dewDropView;
    }

    @Override
    public void onScreenTurnedOn() {
        // Skips all work while a screenshot is held; onScreenTurnedOff keeps dewDropBitmap, so a
        // fresh capture needs DewDropReceiver to clear it first.
        if (this.dewDropBitmap != null) {
            Logger.logInfo("dewdrop", "onScreenTurnedOn mDewDropDrawable is not null" + SystemClock.uptimeMillis());
            return;
        }

        Logger.logInfo("dewdrop", "onScreenTurnedOn " + SystemClock.uptimeMillis());

        // Resetting here gives the retries their full budget, as the broadcast path does.
        retryCount = 0;
        Bitmap resultBitmap = RootService.takeScreenshot(context, dewDropView.getWidth(), dewDropView.getHeight());

        retryCount++;
        // The first attempt leaves retryCount at 1, so DewDropRetryRunnable may make five more
        // attempts (counts 2 to 6), 100 ms apart.
        if (resultBitmap == null && retryCount <= 5) {
            dewDropView.postDelayed(this.retryRunnable, 100);
        } else if (resultBitmap != null) {
            dewDropBitmap = resultBitmap;
            renderer.setLockScreenBitmap(resultBitmap);
            dewDropView.requestRender();
            
            if (LockscreenController.sContentShown) {
                needsRefresh = true;
            } else {
                needsRefresh = false;
            }
        }

    }

    @Override
    public void onScreenTurnedOff() {
        // Only the renderer is told; dewDropBitmap, drawn and the receiver are left in place.
        if (renderer != null) {
            renderer.onHidden();
        }
        
    }

    @Override
    public void release() {
        // Undoes the constructor's registration; calling it twice throws IllegalArgumentException,
        // as Android does for a receiver that is not registered.
        this.context.unregisterReceiver(screenOnReceiver);
    }

}
