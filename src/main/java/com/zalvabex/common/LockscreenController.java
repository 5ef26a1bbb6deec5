/*
 * Drives the lock-screen activity. onCreate inflates the layout, binds the required views, sets
 * window and system-UI flags and loads the wallpaper chosen in settings. A zero-sized system alert
 * window is added on resume and removed on pause, on touch-down or on dismiss. LockscreenHandler
 * messages re-add it, make it focusable, and auto-hide a status bar forced visible. The touch,
 * focus and status-bar paths share the attached, focusRequested, keyguardFlagsSet and
 * hasWindowFocus flags. A status bar disabled through RootService is re-enabled in onDestroy, and
 * the process exits if that call fails.
 */
package com.zalvabex.common;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvabex.optimus.RootService;
import com.zalvabex.common.settings.LockscreenSettings;
import com.zalvabex.common.settings.SecurityPreferenceActivity;
import com.zalvabex.common.settings.SystemUIActivity;
import com.zalvabex.common.settings.WallpaperStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LockscreenController implements InsetChangedListener, StatusBarCallback, KeyguardTouchListener, FocusProvider {

    public Context context;
    private View contentView;
    public LockscreenActivity activity;
    private KeyguardHostView keyguardHostView;
    private UnlockLayer unlockLayer;
    private FrameLayout foregroundLayer;
    private DragLayer dragLayer;
    private KeyguardPagedView pagedView;
    private KeyguardShowStatusBarView statusBarView;
    private ImageView wallpaperView;
    private WallpaperManager wallpaperManager;
    private FocusListener callback;
    /**
     * Last value passed to setHasWindowFocus; hasFocus returns it.
     */
    private boolean hasWindowFocus;
    /**
     * Set only by onDestroy; restoreStatusBar re-enables the status bar only once this is true.
     */
    private boolean stopped;
    /**
     * True after a RootService disable call succeeded. disableStatusBar checks it to avoid
     * disabling twice, and onDestroy checks it to know whether to undo.
     */
    private boolean statusBarDisabled = false;

    /**
     * True while the status bar is forced visible; package-visible so FocusCallback can schedule
     * its hide.
     */
    boolean keyguardFlagsSet;

    /**
     * The handler is created with no looper argument, so its messages run on the thread that
     * constructed this controller.
     */
    Handler handler = new LockscreenHandler(this);

    /**
     * True between resume and pause. setHasWindowFocus schedules a re-add of the intercept window
     * only while this is set.
     */
    private boolean attached;
    /**
     * True from touch-down until touch-up or cancel, which keeps a focus gain from scheduling a
     * re-add mid-touch.
     */
    private boolean focusRequested = false;
    /**
     * Fetched lazily from the application context on the first addHomeInterceptView.
     */
    private WindowManager windowManager;
    /**
     * Non-null from creation in addHomeInterceptView until removeHomeInterceptView. Both methods
     * use it as a guard so the window is not added twice.
     */
    private HomeInterceptView homeInterceptView;

    /**
     * Registers with the activity's listener list at construction, before onCreate has bound any
     * views.
     */
    public LockscreenController(Context context, LockscreenActivity activity) {
        this.context = context;
        this.activity = activity;
        this.activity.listeners.register(this);
    }
    
    /**
     * Sets sticky immersive mode and hides the navigation only on SDK 19 or later, and only when a
     * navigation bar exists and the immersive setting is on. Otherwise the view's flags are left
     * untouched.
     */
    public static void applyLowProfile(View view) {
        if (LockscreenSettings.getSdkVersion() >= 19 && SystemUIActivity.hasNavigationBar()
                && SystemUIActivity.isImmersiveEnabled(view.getContext())) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * The order is needed: bindViews searches the attached content view, and applySystemUiFlags
     * and updateWallpaper use the views it binds.
     */
    public void onCreate(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(context).inflate(Layouts.lockscreen, null);
        attachContentView(contentView);
        bindViews();
        applySystemUiFlags();
        
        wallpaperManager = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
        Window window = activity.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Show-when-locked lets this window appear over the system keyguard. When settings hide
        // the status bar, fullscreen and layout-in-screen are added as well.
        windowParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        if (SystemUIActivity.isHideStatusBar(context)) {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        // The system wallpaper is kept from showing behind the window; the chosen image is drawn
        // by wallpaperView instead.
        setShowWallpaper(false);
        updateWallpaper();
    }

    public void handleTouch(MotionEvent event) {
        // Every touch event resets the activity's timeout; only down, up and cancel change any
        // state.
        activity.timeoutManager.resetTimer();

        final int action = event.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                // A finger down removes the intercept window so the activity can hold focus, and
                // lets the paged view scroll from anywhere.
                requestWindowFocus(true);
                pagedView.setOnlyScrollFromEdge(false);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // On release, the intercept window is re-added 500 ms later and paging is limited
                // to edge swipes again.
                requestWindowFocus(false);
                pagedView.setOnlyScrollFromEdge(true);
                break;
            }

            default:
                break;

        }
    }

    /**
     * onCreate calls this before bindViews, so whatever it attaches must contain the ids that
     * bindViews requires.
     */
    protected void attachContentView(View view) {
        activity.setContentView(view);
    }

    @Override
    public void setCallback(FocusListener callback) {
        this.callback = callback;
    }

    @Override
    public final void clearFullscreenFlag() {
        setFullscreenFlag(false);
    }

    /**
     * Passing true forces the status bar visible and schedules HIDE_LOCKSCREEN_STATUSBAR_FLAGS
     * 2500 ms later, which calls back here with false. Removing any earlier message first means a
     * repeated show restarts the 2.5 s countdown instead of hiding early.
     */
    @Override
    public void setFullscreenFlag(boolean show) {
        Window window = activity.getWindow();
        if (show) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            keyguardHostView.setStatusBarVisible(true, null);
            keyguardFlagsSet = true;
            handler.removeMessages(LockscreenHandler.HIDE_LOCKSCREEN_STATUSBAR_FLAGS);
            handler.sendEmptyMessageDelayed(LockscreenHandler.HIDE_LOCKSCREEN_STATUSBAR_FLAGS, 2500L);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            keyguardHostView.setStatusBarVisible(false, null);
            keyguardFlagsSet = false;
        }
    }

    /**
     * statusBarDisabled stores the RootService result, so a failed call is retried on the next
     * invocation and a successful one is not repeated.
     */
    public void disableStatusBar() {
        if (!statusBarDisabled && SystemUIActivity.shouldDisableStatusBar(context)) {
            // 0x1600000 blocks home, back and recent; 65536 additionally blocks expanding the status bar
            statusBarDisabled = RootService.disableStatusBar(context,
                    (SecurityPreferenceActivity.shouldDisableExpand(context) ? 65536 : 0) | 0x1600000);
        }
    }

    /**
     * On focus gain, a re-add of the intercept window is scheduled for 1000 ms later, but only
     * while attached and not mid-touch, and a forced status bar is hidden at once. On focus loss,
     * both pending messages are dropped. The callback, if set, is told in both cases.
     */
    public void setHasWindowFocus(boolean value) {
        hasWindowFocus = value;
        if (value) {
            if (attached && !focusRequested) {
                handler.sendEmptyMessageDelayed(LockscreenHandler.ADD_INTERCEPT_VIEW, 1000);
            }
            if (keyguardFlagsSet) {
                handler.sendEmptyMessage(LockscreenHandler.HIDE_LOCKSCREEN_STATUSBAR_FLAGS);
            }
        } else {
            handler.removeMessages(LockscreenHandler.ADD_INTERCEPT_VIEW);
            handler.removeMessages(LockscreenHandler.HIDE_LOCKSCREEN_STATUSBAR_FLAGS);
        }
        if (callback != null) {
            callback.onWindowFocusChanged(value);
        }
    }

    /**
     * The paged view is reset on every call. The status bar is re-enabled only after onDestroy has
     * set stopped, and if the root call fails the process exits.
     */
    public void restoreStatusBar() {
    	pagedView.reset();
        if (stopped && statusBarDisabled) {
        	
            if (!RootService.disableStatusBar(context, 0)) {
                System.exit(0);
            } else {
                statusBarDisabled = false;
            }
            
        }
    }

    /**
     * Using FLAG_SHOW_WALLPAPER as the mask changes only that bit: false clears it, true sets it,
     * and other window flags stay as they are.
     */
    public void setShowWallpaper(boolean flag) {
        int flags = 0;
        if (flag) {
            flags = WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
        }
        activity.getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }
    
    public void pause() {
        // Clearing attached before removal keeps a later focus gain from scheduling a re-add while
        // paused.
        attached = false;
        removeHomeInterceptView();
    }

    public void resume() {
        attached = true;
        addHomeInterceptView();
    }

    public void cancelAutoHide() {
        // Leaves a forced status bar showing until something else clears it.
        handler.removeMessages(LockscreenHandler.HIDE_LOCKSCREEN_STATUSBAR_FLAGS);
    }

    /**
     * Flags 0 re-enable the status bar. If RootService reports failure, System.exit(0) ends the
     * process before stopped is set.
     */
    public void onDestroy() {
        if (statusBarDisabled) {
            if (!RootService.disableStatusBar(context, 0)) {
                System.exit(0);
            } else {
                statusBarDisabled = false;
            }
        }
        stopped = true;
    }

    public void onDismiss() {
        removeHomeInterceptView();
    }

    public void onShow() {
        // Reloads the wallpaper each time the lock screen is shown, so a changed setting takes
        // effect.
        updateWallpaper();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Empty here; on SDK 16 to 18, applySystemUiFlags registers this controller as the host view's
     * inset listener.
     */
    @Override
    public void onInsetsChanged(Rect insets) {
    }

    protected void applySystemUiFlags() {
        int deviceOrientation = context.getResources().getConfiguration().orientation;
        boolean isLandscape = deviceOrientation == Configuration.ORIENTATION_LANDSCAPE;
        // From SDK 19 the host view fits system windows and may go immersive. Below that, nothing
        // changes unless a bar is transparent or the device is in landscape.
        if (LockscreenSettings.getSdkVersion() < 19) {
            if (SystemUIActivity.isStatusBarTransparent(context) || SystemUIActivity.isNavBarTransparent(context) || isLandscape) {
                // Below SDK 16 only window flags are used: the window lays out under the status
                // bar and the host is padded at the top by the status-bar height. This is skipped
                // when the status bar is hidden.
                if (LockscreenSettings.getSdkVersion() < 16) {
                    if (!SystemUIActivity.isHideStatusBar(context)) {
                        Window window = activity.getWindow();
                        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
                        keyguardHostView.setPadding(0, LockscreenActivity.getStatusBarHeight(context), 0, 0);
                    }
                } else {

                    // A hidden status bar with an opaque navigation bar needs no flags on SDK 16
                    // to 18.
                    if (SystemUIActivity.isHideStatusBar(context) && !SystemUIActivity.isNavBarTransparent(context)) {

                    } else {
                        // Example: a visible transparent status bar plus a transparent navigation
                        // bar gives LAYOUT_FULLSCREEN | LAYOUT_HIDE_NAVIGATION.
                        int vis = 0;
                        if (!SystemUIActivity.isHideStatusBar(context) && (SystemUIActivity.isStatusBarTransparent(context) || isLandscape)){
                            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                        }

                        if(SystemUIActivity.isNavBarTransparent(context)) {
                            vis |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                        }

                        keyguardHostView.setSystemUiVisibility(vis);
                        // With the status bar hidden and content drawn under the navigation bar,
                        // the host pads by keyguard_status_bottom_padding: at the bottom in
                        // portrait, or on the right when width is not less than height. Otherwise
                        // it fits system windows.
                        if (SystemUIActivity.isHideStatusBar(context) && SystemUIActivity.isNavBarTransparent(context)){
                            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                            if (display.getWidth() < display.getHeight()) {  // Portrait
                                keyguardHostView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(Dimens.keyguard_status_bottom_padding));
                            } else {
                                keyguardHostView.setPadding(0, 0, context.getResources().getDimensionPixelSize(Dimens.keyguard_status_bottom_padding), 0);
                            }
                        } else {
                            keyguardHostView.setFitsSystemWindows(true);
                        }
                        keyguardHostView.setInsetChangedListener(this);
                    }
                }
            }
        } else {
            keyguardHostView.setFitsSystemWindows(true);
            applyLowProfile(keyguardHostView);
        }
    }

    protected void updateWallpaper() {
        Drawable drawable = null;
        // Type 1 uses the bundled default_wallpaper, type 2 the system wallpaper, and type 3 a
        // saved file with default_wallpaper as fallback. Any other type leaves the view unchanged
        // and skips applyWallpaper.
        int wallpaperType = LockscreenSettings.getLockscreenWallpaper(context);
        LockscreenLog.info("Lockscreen", "set lockscreen wallpaper, type = " + wallpaperType);
        if (wallpaperType == 1) {
            drawable = ResourceLookup.getDrawableByName(context, "default_wallpaper");
            LockscreenLog.info("Lockscreen", "set lockscreen wallpaper, drawable = " + drawable);
            wallpaperView.setImageDrawable(drawable);
            applyWallpaper(drawable, false);
        } else if (wallpaperType == 2) {
            wallpaperView.setImageDrawable(wallpaperManager.getDrawable());
            applyWallpaper(wallpaperManager.getDrawable(), hasLiveWallpaper());
        } else if (wallpaperType == 3) {
            File dir = activity.getDir(WallpaperStorage.getDirName(), Context.MODE_WORLD_READABLE);
            File file = new File(dir, WallpaperStorage.getFileName());
            if (file.exists()) {
                // try-with-resources closes the stream. An IOException is printed and leaves
                // drawable null, so the default below is used.
                try (FileInputStream in = new FileInputStream(file)) {
                    drawable = new BitmapDrawable(context.getResources(), in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (drawable == null) {
                drawable = ResourceLookup.getDrawableByName(context, "default_wallpaper");
            }
            wallpaperView.setImageDrawable(drawable);
            applyWallpaper(drawable, false);
        }
    }

    /**
     * Empty hook called after the wallpaper view is set. The flag is true only for type 2 with a
     * live wallpaper active.
     */
    protected void applyWallpaper(Drawable drawable, boolean hasLiveWallpaper) {
    }

    /**
     * getWallpaperInfo returns null for a static image wallpaper, so a non-null info with a
     * component means a live wallpaper is set.
     */
    protected boolean hasLiveWallpaper() {
        WallpaperInfo info = wallpaperManager.getWallpaperInfo();
        return info != null && info.getComponent() != null;
    }

    /**
     * keyguard_host_view and wallpaper are mandatory and throw if missing. The other views may be
     * null, and the status-bar view is wired to this controller and the unlock layer only if
     * present.
     */
    private void bindViews() {
        keyguardHostView = contentView.findViewById(ViewIds.keyguard_host_view);
        if (keyguardHostView == null) {
            throw new RuntimeException("You must specific a KeyguardHostView with id: keyguard_host_view");
        }
        // Touches on the host view reach this controller as its KeyguardTouchListener.
        keyguardHostView.setOnTouchListener(this);

        unlockLayer = contentView.findViewById(ViewIds.unlock_layer);

        foregroundLayer = contentView.findViewById(ViewIds.foreground_layer);

        dragLayer = contentView.findViewById(ViewIds.drag_layer);
        

        pagedView = contentView.findViewById(ViewIds.keyguard_paged_view);

        statusBarView = contentView.findViewById(ViewIds.keyguard_show_statusbar_view);
        if (statusBarView != null) {
        	statusBarView.setCallback(this);
        	statusBarView.setUnlockLayer(unlockLayer);
        }
        
        wallpaperView = contentView.findViewById(ViewIds.wallpaper);
        if (wallpaperView == null) {
            throw new RuntimeException("You must specific a ImageView with id: wallpaper");
        }
    }

    public View getWallpaperView() {
        return wallpaperView;
    }

    protected View getContentView() {
        return contentView;
    }

    protected KeyguardPagedView getPagedView() {
        return pagedView;
    }

    public UnlockLayer getUnlockLayer() {
        return unlockLayer;
    }
    
    public KeyguardHostView getKeyguardHostView() {
    	return keyguardHostView;
    }

    // Zero-sized system alert window used to intercept the home key
    private WindowManager.LayoutParams createInterceptLayoutParams(boolean notFocus) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.setTitle("Intercept_Home_View");
        lp.width = 0;
        lp.height = 0;
        // The window never takes touches: NOT_TOUCHABLE with NOT_TOUCH_MODAL lets every touch pass
        // through to the windows below.
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.format = PixelFormat.TRANSPARENT;
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // notFocus false adds FLAG_NOT_FOCUSABLE; true leaves the window focusable, which
        // updateHomeInterceptView relies on.
        if (!notFocus)
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return lp;
    }

    /**
     * Only a true request removes the window now. Release schedules a re-add, which
     * addHomeInterceptView skips if a window already exists.
     */
    private void requestWindowFocus(boolean requestFocus) {
        LockscreenLog.info("Lockscreen", "requestWindowFocus(), requestFocus = " + requestFocus);
        focusRequested = requestFocus;
        if (requestFocus) {
            removeHomeInterceptView();
        } else {
            handler.sendEmptyMessageDelayed(LockscreenHandler.ADD_INTERCEPT_VIEW, 500);
        }
    }

    void addHomeInterceptView() {
        LockscreenLog.info("Lockscreen", "addHomeInterceptView");
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        // The null check on homeInterceptView keeps repeated ADD_INTERCEPT_VIEW messages from
        // adding a second window.
        if (windowManager != null && homeInterceptView == null) {
            homeInterceptView = new HomeInterceptView(context);
            homeInterceptView.setOnWindowFocusChangedListener(new FocusCallback(this));
            activity.listeners.register(homeInterceptView);

            // The window is added not focusable. CHECK_FOCUS, 300 ms later, swaps in focusable
            // parameters through updateHomeInterceptView.
            WindowManager.LayoutParams lp = createInterceptLayoutParams(false);
            windowManager.addView(homeInterceptView, lp);
            handler.sendEmptyMessageDelayed(LockscreenHandler.CHECK_FOCUS, 300);
        }
    }

    private void removeHomeInterceptView() {
        LockscreenLog.info("Lockscreen", "removeHomeInterceptView");
        // Pending check and re-add messages are cancelled first so a queued message cannot bring
        // the window back right after removal. With nothing added, this is all the method does.
        handler.removeMessages(LockscreenHandler.CHECK_FOCUS);
        handler.removeMessages(LockscreenHandler.ADD_INTERCEPT_VIEW);
        if (windowManager != null) {
            if (homeInterceptView != null) {
                activity.listeners.unregister(homeInterceptView);
                windowManager.removeView(homeInterceptView);
                homeInterceptView = null;
            }
        }
    }

    void updateHomeInterceptView() {
        // Does nothing if the window was removed before CHECK_FOCUS fired.
        if (homeInterceptView != null) {
            WindowManager.LayoutParams lp = createInterceptLayoutParams(true);
            windowManager.updateViewLayout(homeInterceptView, lp);
        }
    }

    @Override
    public boolean hasFocus() {
        return hasWindowFocus;
    }
}
