/*
 * Runs the lockscreen as two windows: the activity, whose content is a ContentView, and a
 * full-screen overlay added through WindowManager that hosts the real keyguard view. On pause, the
 * content view is made opaque and refreshContentView draws the overlay into a bitmap used as its
 * background. After the content view draws, HiddenCallback makes the overlay transparent and
 * untouchable. On resume the overlay is restored at once and message 1005 fades the content view
 * out 200 ms later. mFirstPause, mDestroyed, mVisible and sContentShown decide when pause and
 * onStart make this swap.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lge.effect.LockScreenEffectView;
import com.lge.effect.Logger;
import com.zalvabex.common.LockscreenActivity;
import com.zalvabex.common.settings.LockscreenSettings;
import com.zalvabex.common.settings.SystemUIActivity;

import java.lang.reflect.Method;

public class LockscreenController extends com.zalvabex.common.LockscreenController {
    private Handler hideHandler;
    /**
     * Snapshot of the overlay, reused while the overlay size stays the same. mBitmapWidth and
     * mBitmapHeight record the size it was made for and start at 0, so the first refresh always
     * allocates.
     */
    private Bitmap mBitmap;
    private int mBitmapHeight;
    private int mBitmapWidth;
    /**
     * Set in onDestroy. After that, pause no longer shows the content view.
     */
    private boolean mDestroyed;
    /**
     * True until the first pause, which refreshes the snapshot but skips showing the content view.
     */
    private boolean mFirstPause;
    private long mLastResumeTime;
    /**
     * Overlay window layout, created in createWindow. showContentView and HiddenCallback change it
     * in place and then call updateViewLayout.
     */
    WindowManager.LayoutParams mLayout;
    /**
     * True from construction and after each pause, false after resume. onStart shows the content
     * view only while this is true.
     */
    private boolean mVisible;
    WindowManager mWindowManager;
    LockscreenWindowView mWindowView;
    /**
     * Static, so every controller shares it. ShowCallback sets it true after the content view
     * draws, and ShownCallback and attachContentView set it false.
     */
    public static boolean sContentShown = false;
    /**
     * The page built by onCreate, which onStart tells that the screen came on.
     */
    private LockScreenEffectView mKeyguardView = null;
    /**
     * Set in attachContentView. showContentView and refreshContentView use it without a null
     * check.
     */
    ContentView activityContentView;
    /**
     * Bound to mBitmap again whenever the bitmap is reallocated.
     */
    private final Canvas mCanvas = new Canvas();
    /**
     * Once the content has been drawn, hides the overlay window.
     */
    private Callback hideCallback = new HiddenCallback(this);

    public LockscreenController(Context context, LockscreenActivity activity) {
        super(context, activity);
        this.mFirstPause = true;
        this.mVisible = true;
        this.hideHandler = new ContentHandler(this);
    }

    /**
     * show=true makes the content view opaque and queues, for after its next draw, hiding the
     * overlay and marking the content shown. show=false restores the overlay at once and fades the
     * content view out 200 ms later through message 1005.
     */
    private void showContentView(boolean show) {
        if (show) {
            // Cancels a pending fade, so a quick resume then pause does not hide the content view
            // this call makes visible.
            this.hideHandler.removeMessages(1005);
            this.activityContentView.setAlpha(1.0f);
            this.activityContentView.invalidate();
            Logger.logInfo("LGLockscreen", "show content view. time = " + SystemClock.uptimeMillis());
            // Added in this order, so on flush the overlay is hidden before sContentShown turns
            // true.
            this.activityContentView.addCallback(this.hideCallback);
            this.activityContentView.addCallback(new ShowCallback(this));
            return;
        }
        this.hideHandler.sendEmptyMessageDelayed(1005, 200L);
        // Drops a queued hide so it cannot make the overlay transparent again after this restore.
        this.activityContentView.removeCallback(this.hideCallback);
        if (this.mWindowView != null) {
            this.mLayout.alpha = 1.0f;
            // Undoes what HiddenCallback set.
            this.mLayout.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            this.mLayout.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            this.mWindowManager.updateViewLayout(this.mWindowView, this.mLayout);
            Logger.logInfo("LGLockscreen", "show lockscreen window. time = " + SystemClock.uptimeMillis());
        }
    }

    /**
     * Adds the overlay only while none exists. A later call does nothing, so the view and flags
     * from the first call stay in effect.
     */
    private void createWindow(View view, int flags) {
        if (this.mWindowView == null) {
            this.mWindowView = new LockscreenWindowView(this.context, view);
            this.mWindowView.setOnWindowFocusChangedListener(new FocusCallbackAdapter(this));
            // Hardware acceleration is always set, and the caller's flags are OR'd in.
            int windowFlags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | flags;
            if (isKitKatOrLater()) {
                // From API 19 the overlay also lays out under translucent status and navigation
                // bars and beyond the screen decor limits.
                windowFlags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            }
            // TYPE_PHONE places the window above ordinary application windows.
            this.mLayout = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE, windowFlags, PixelFormat.TRANSLUCENT);
            this.mLayout.setTitle("LG_Lockscreen_View");
            if (isKitKatOrLater()) {
                Point point = new Point();
                // Uses the real display size, which includes the system bar areas, anchored at the
                // top.
                fetchRealSize(this.mWindowManager.getDefaultDisplay(), point);
                this.mLayout.width = point.x;
                this.mLayout.height = point.y;
                this.mLayout.x = 0;
                this.mLayout.y = 0;
                this.mLayout.gravity = Gravity.TOP;
            }
            this.mWindowManager.addView(this.mWindowView, this.mLayout);
            // Set after addView, so the first dispatchDraw of the attached view triggers
            // DrawnCallbackAdapter, which snapshots the overlay.
            this.mWindowView.setOnDrawnListener(new DrawnCallbackAdapter(this));
        }
    }

    /**
     * Calls Display.getRealSize by reflection. Any failure is swallowed and leaves the point
     * unchanged, which is (0, 0) for a new Point.
     */
    private static void fetchRealSize(Display display, Point point) {
        try {
            Class<?> cls = Class.forName("android.view.Display");
            Method method = cls.getMethod("getRealSize", Point.class);
            method.invoke(display, point);
        } catch (Exception e) {
        }
    }

    private static void fetchSize(Display display, Point point) {
        display.getSize(point);
    }

    /**
     * ViewDelegateAdapter lets the effect view call back into this controller for wallpaper,
     * unlock layer, host view and unlock requests.
     */
    private View createKeyguardView() {
        Resources resources = this.context.getResources();
        // Stored in the field as well as returned, so that onStart can reach it.
        mKeyguardView = new LockScreenEffectView(this.context, resources.getConfiguration(), new com.elvishew.a.b.a(), new com.elvishew.a.a.a.b(), new ViewDelegateAdapter(this), 0);
        return mKeyguardView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // createWindow, removeWindow and applySystemUiFlags all use this window manager.
        this.mWindowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        super.onCreate(bundle);
        getPagedView().addPage(createKeyguardView());
    }

    /**
     * The content view starts fully transparent and sContentShown starts false, so the overlay
     * alone is seen until a pause shows the content view.
     */
    @Override
    protected void attachContentView(View view) {
        this.activityContentView = new ContentView(this.context);
        this.activityContentView.setAlpha(0.0f);
        this.activity.setContentView(this.activityContentView);
        sContentShown = false;
        // Both the activity window and the overlay get these flags.
        int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        if (SystemUIActivity.isHideStatusBar(this.context)) {
            // Hiding the status bar adds FLAG_FULLSCREEN and FLAG_LAYOUT_IN_SCREEN to
            // FLAG_SHOW_WHEN_LOCKED.
            flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        this.activity.getWindow().getAttributes().flags |= flags;
        createWindow(view, flags);
    }

    @Override
    public void disableStatusBar() {
        super.disableStatusBar();
    }

    @Override
    public void restoreStatusBar() {
        super.restoreStatusBar();
    }

    /**
     * Except on the first pause or after destroy, it shows the content view. It then redraws the
     * snapshot into the content view's background on every pause.
     */
    @Override
    public void pause() {
        super.pause();
        Logger.logInfo("home", "onPause, time = " + SystemClock.uptimeMillis());
        if (!this.mDestroyed && !this.mFirstPause) {
            showContentView(true);
        }
        this.mFirstPause = false;
        this.mVisible = true;
        refreshContentView();
    }

    /**
     * Restores the overlay immediately and queues the content view's fade. Clearing mVisible stops
     * onStart from showing the content view again until the next pause.
     */
    @Override
    public void resume() {
        super.resume();
        Logger.logInfo("home", "onResume, time = " + SystemClock.uptimeMillis());
        this.mLastResumeTime = SystemClock.uptimeMillis();
        showContentView(false);
        this.mVisible = false;
    }

    /**
     * Removes only the overlay window. The controller is not marked destroyed, unlike in
     * onDestroy.
     */
    @Override
    public void cancelAutoHide() {
        super.cancelAutoHide();
        Logger.logInfo("LGLockscreen", "onDestroy");
        removeWindow();
    }

    /**
     * Removes the overlay before setting mDestroyed, so a pause that arrives afterwards leaves the
     * content view alone.
     */
    @Override
    public void onDestroy() {
        removeWindow();
        this.mDestroyed = true;
        super.onDestroy();
    }

    /**
     * Tells the effect view the screen is on. It then shows the content view if no resume has
     * happened since the last pause (or since construction) and the content is not already marked
     * shown.
     */
    @Override
    public void onStart() {
        if (mKeyguardView != null) {
            mKeyguardView.onScreenTurnedOn();
        }
        if (this.mVisible && !sContentShown) {
            showContentView(true);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Pads the keyguard host by the status bar height at the top, and by the gap between the real
     * and usable display size at the right and bottom. For example, real 1080x1920 with usable
     * 1080x1776 gives right 0 and bottom 144.
     */
    @Override
    protected void applySystemUiFlags() {
        if (isKitKatOrLater()) {
            int statusBarHeight = !SystemUIActivity.isHideStatusBar(this.context) ? LockscreenActivity.getStatusBarHeight(this.context) : 0;
            Point size = new Point();
            fetchSize(this.mWindowManager.getDefaultDisplay(), size);
            Point realSize = new Point();
            fetchRealSize(this.mWindowManager.getDefaultDisplay(), realSize);
            int right = realSize.x - size.x;
            int bottom = realSize.y - size.y;
            getKeyguardHostView().setPadding(0, statusBarHeight, right, bottom);
        }
    }

    private boolean isKitKatOrLater() {
        return LockscreenSettings.getSdkVersion() >= 19;
    }

    /**
     * Nulling mWindowView makes HiddenCallback, DrawnCallbackAdapter and refreshContentView skip
     * later work, and makes a second call do nothing.
     */
    private void removeWindow() {
        if (this.mWindowView != null) {
            this.mWindowManager.removeView(this.mWindowView);
            this.mWindowView = null;
        }
    }

    /**
     * Renders the overlay into a bitmap set as the content view's background. It is skipped while
     * the overlay is absent or has zero width or height, that is, before layout.
     */
    final void refreshContentView() {
        if (this.mWindowView != null) {
            int width = this.mWindowView.getWidth();
            int height = this.mWindowView.getHeight();
            if (width > 0 && height > 0) {
                // Reallocates only when the size changes. A rotation from 1080x1920 to 1920x1080
                // recycles the old bitmap and makes a new ARGB_8888 one of 1920*1080*4 = 8,294,400
                // bytes.
                if (this.mBitmapWidth != width || this.mBitmapHeight != height) {
                    if (this.mBitmap != null) {
                        this.mBitmap.recycle();
                    }
                    this.mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    this.mCanvas.setBitmap(this.mBitmap);
                    this.mBitmapWidth = width;
                    this.mBitmapHeight = height;
                }
                this.mWindowView.draw(this.mCanvas);
                // Each refresh wraps the same reused bitmap in a new drawable.
                this.activityContentView.setBackgroundDrawable(new BitmapDrawable(this.mBitmap));
                Logger.logInfo("LGLockscreen", "content view refreshed...");
            }
        }
    }
}
