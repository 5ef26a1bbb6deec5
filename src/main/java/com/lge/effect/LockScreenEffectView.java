/*
 * Builds the effect lock screen page and wires its parts together. The constructor inflates the
 * base layout, the clock and a LockDragLayerEffect, then picks a GL effect by
 * PreferenceStore.getEffect and adds its view to the host's unlock layer inside a
 * TouchDelegateLayout that forwards touches to the drag layer. A DragTriggerListener takes the
 * drag layer's triggers and calls back into scheduleGoToUnlock and setButtonAlpha. Each draw pass
 * posts a DrawRunnable so the effect can capture the background. Attaching and configuration
 * changes compare the orientation with the one saved at construction, and detaching releases the
 * effect.
 */
package com.lge.effect;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.widget.BelowViewVisibilityListener;
import com.lge.widget.LockDragLayerEffect;
import com.zalvabex.common.clock.DateFieldBinder;
import com.zalvabex.common.settings.LockscreenSettings;
import com.zalvabex.optimus.LGKeyguardShortcutView;
import com.zalvabex.optimus.LGPersonalityActivity;
import com.zalvabex.optimus.PreferenceStore;
import com.zalvabex.optimus.PunchHoleView;
import com.zalvabex.optimus.R;
import com.zalvabex.optimus.TouchDelegateLayout;

public class LockScreenEffectView extends RelativeLayout implements BelowViewVisibilityListener {

  String logTag = "LgeLockScreenEffect";
  private final boolean enabled = true;
  final int tapThreshold = 10;
  /**
   * The orientation from the construction-time Configuration; checkOrientationChange compares the
   * current orientation against it.
   */
  private int creationOrientation;
  Animation fadeInAnimation = null;
  Animation fadeOutAnimation = null;
  final String bubbleTipKey = "bubble_tip";
  private FrameLayout backgroundLayer = null;
  /**
   * On click it fades backgroundLayer to alpha 1, unless clickEnabled is false.
   */
  public final OnClickListener clickListener = new EffectClickListener(this);

  /**
   * The GL effect chosen in the constructor; DrawRunnable and UnlockCallback read it, and it is
   * released on detach.
   */
  EffectContainer effect = null;
  /**
   * Found by id, or else by the tag "emergencyCallButton"; setButtonAlpha does nothing while it is
   * null.
   */
  Button emergencyCallButton = null;
  /**
   * Kept so that a running button fade can be cancelled before a new one starts.
   */
  private ObjectAnimator alphaAnimator = null;
  private final Runnable showRunnable = new UnlockRunnable(this); // task for going to the unlock screen
  private boolean touchGuideEnabled = false;
  private AudioManager audioManager;
  private PowerManager powerManager;

  /**
   * Kept so a running background fade can be cancelled; whether it is running decides if a
   * hardware layer is requested.
   */
  private ObjectAnimator screenFadeAnimator = null;
  /**
   * Read once in the constructor; it is true for both the normal and the vibrate ringer modes.
   */
  private boolean ringerNotSilent;
  private boolean animating = false;
  private Context context;
  private final Runnable hintRunnable = new ShortcutRefreshRunnable(this);
  private AnimatorListenerAdapter layerResetListener = new LayerResetListener(this);
  private LGKeyguardShortcutView shortcutView = null;
  TextView touchGuideText = null;
  final String musicTipKey = "lockscreen_musictip";
  final String disableMusicTipKey = "disable_musictip";
  boolean musicTipEnabled = true;
  final String tipKey = "lockscreen_tip";
  final String disableTipKey = "disable_tip";
  boolean tipVisible = false;
  boolean clickEnabled = true;
  private com.elvishew.a.b.a preferences;
  private com.elvishew.a.a.a.b keyguardCallback;
  protected KeyguardHost keyguardHost;
  // Views
  private FrameLayout unlockHandler;
  LockDragLayerEffect lockDragLayer;
  /**
   * Holds the DragTriggerListener when the drag layer was created, else null;
   * ShortcutRefreshRunnable calls its refresh.
   */
  EffectCallback effectCallback;

  public LockScreenEffectView(Context context, Configuration config, com.elvishew.a.b.a preferences, com.elvishew.a.a.a.b keyguardCallback, KeyguardHost keyguardHost, int unused) {

    super(context);
    Logger.logDebug(logTag, "LgeLockScreenEffect()");
    this.context = context;
    this.preferences = preferences;
    this.keyguardCallback = keyguardCallback;
    this.keyguardHost = keyguardHost;
    creationOrientation = config.orientation;
    touchGuideEnabled = LockscreenSettings.isHelpText(context);

    LayoutInflater inflater = LayoutInflater.from(context);
    // An InflateException is logged and construction goes on, so the findViewById calls below may
    // return null.
    try {
      inflater.inflate(R.layout.lockscreen_lg, this, true);
    } catch (InflateException e) {
      Logger.logErrorMessage(logTag, "lockscreen_main: Inflating fails");
      Logger.logErrorMessage(logTag, Logger.getStackTraceString(e));
    }

    backgroundLayer = findViewById(R.id.background_layer);

    if (backgroundLayer != null) {
      // The clock layout goes into backgroundLayer. Its digital clock stub takes the right-aligned
      // or centered layout chosen from getDateDisplay, and display type 100 also hides date2.
      View background = inflater.inflate(R.layout.keyguard_screen_tab_unlock_clock_a, backgroundLayer, true);
      ViewStub stub = background.findViewById(R.id.stub_digitalclock);
      stub.setLayoutResource(getDigitalClockLayout(LGPersonalityActivity.getDateDisplay(context)));
      View view = stub.inflate();
      if (LGPersonalityActivity.getDateDisplay(context) == 100) {
        view.findViewById(R.id.date2).setVisibility(View.GONE);
      }
      if (creationOrientation != Configuration.ORIENTATION_LANDSCAPE) {
        Logger.logDebug(logTag, "mCreationOrientation : " + creationOrientation + ", mTheme : 0");
      } else {
        Logger.logDebug(logTag, "mCreationOrientation : " + creationOrientation + ", Theme : 0");
      }
      // Binds the clock, AM/PM, day, week, month, year and date views found under backgroundLayer
      // through DateFieldBinder.
      DateFieldBinder.bind(backgroundLayer, R.id.clock_text, 1);
      DateFieldBinder.bind(backgroundLayer, R.id.am_pm, 3);
      DateFieldBinder.bind(backgroundLayer, R.id.day, 4);
      DateFieldBinder.bind(backgroundLayer, R.id.week, 5);
      DateFieldBinder.bind(backgroundLayer, R.id.month, 6);
      DateFieldBinder.bind(backgroundLayer, R.id.year, 7);
      DateFieldBinder.bind(backgroundLayer, R.id.date, 100);
    }

    unlockHandler = findViewById(R.id.unlock_handler);
    // The drag layer is added to unlock_handler. When its inflation fails it is null, and then no
    // trigger listener, effect or punch hole is set up.
    lockDragLayer = createLockDragLayer(inflater, unlockHandler);
    if (lockDragLayer != null) {
      // One listener both handles triggers and serves as effectCallback.
      DragTriggerListener dragTriggerListener = new DragTriggerListener(this, lockDragLayer);

      lockDragLayer.setOnTriggerListener(dragTriggerListener);
      effectCallback = dragTriggerListener;
      lockDragLayer.setVibrateEnabled(PreferenceStore.getVibrate(context));
    }

    if (lockDragLayer != null) {

      // Indices 1 to 5 each build one container with the drag layer's minimum and full ring radii
      // and the host's wallpaper view as the capture source; for example, index 2 builds a
      // RippleEffect.
      int effectIndex = PreferenceStore.getEffect(context);
      if (effectIndex == 1) {
        effect = new DewDropEffectContainer(context, this, lockDragLayer.getMinRingRadius(), lockDragLayer.getRingRadius(), keyguardHost.getWallpaperView());
      // Ripple
      } else if (effectIndex == 2) {
        effect = new RippleEffect(context, this, lockDragLayer.getMinRingRadius(), lockDragLayer.getRingRadius(), keyguardHost.getWallpaperView());
      } else if (effectIndex == 3) {
        effect = new WhiteholeContainer(context, this, lockDragLayer.getMinRingRadius(),
            lockDragLayer.getRingRadius(), keyguardHost.getWallpaperView());
      // Whitehole
      } else if (effectIndex == 4) {
        effect = new WhiteholeEffect(context, this, lockDragLayer.getMinRingRadius(), lockDragLayer.getRingRadius(), keyguardHost.getWallpaperView());
      } else if (effectIndex == 5) {
        effect = new CrystalEffectContainer(context, this, lockDragLayer.getMinRingRadius(), lockDragLayer.getRingRadius(), keyguardHost.getWallpaperView());
      }

      // getView is called here without a null check, so this path needs an effect index from 1 to
      // 5.
      TouchDelegateLayout touchDelegateLayout = new TouchDelegateLayout(context);
      touchDelegateLayout.setDelegate(lockDragLayer);
      touchDelegateLayout.addView(effect.getView());

      // The effect view sits full size inside a TouchDelegateLayout whose
      // delegate is the drag layer.
      keyguardHost.getUnlockLayer().addView(touchDelegateLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    // Initial guide state: full alpha and visible when help text is on, otherwise alpha 0 and
    // invisible.
    touchGuideText = findViewById(R.id.touchGuideText);
    if (touchGuideText != null) {
      if (touchGuideEnabled) {
        touchGuideText.setAlpha(1.0f);
        touchGuideText.setVisibility(View.VISIBLE);
      } else {
        touchGuideText.setAlpha(0.0f);
        touchGuideText.setVisibility(View.INVISIBLE);
      }
    }
    // The shortcut view gets the drag layer, which may be null, and uses the host view as its root
    // container.
    shortcutView = findViewById(R.id.keyguard_shortcutview);
    shortcutView.setLockDragLayer(lockDragLayer);
    shortcutView.setRootContainer(keyguardHost.getHostView());
    if (lockDragLayer != null) {
      lockDragLayer.setShortcutView(shortcutView);
      // A full-size PunchHoleView goes into the host view's parent rather than into this page, and
      // is then handed to the drag layer.
      PunchHoleView punchHoleView = new PunchHoleView(context);
      ViewGroup hostParent = (ViewGroup) keyguardHost.getHostView().getParent();
      hostParent.addView(punchHoleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      lockDragLayer.setPunchHoleView(punchHoleView);
    }
    // The page takes focus itself and blocks its descendants from taking it.
    setFocusable(true);
    setFocusableInTouchMode(true);
    setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    ringerNotSilent = isRingerNotSilent();

    // Gives the drag layer the effect's GL view and renderer, and registers this page for
    // below-view visibility changes, which the page ignores.
    if (lockDragLayer != null) {
      lockDragLayer.setEffectView(effect.getView(), effect.getRenderer());
      lockDragLayer.setBelowViewVisibilityListener(this);
    }

    // initialize runs before refresh; both are empty in DragTriggerListener.
    if (effectCallback != null) {
      effectCallback.initialize();
    }
    if (effectCallback != null) {
      effectCallback.refresh();
    }
    emergencyCallButton = findViewById(R.id.emergencyCallButton);
    if (emergencyCallButton == null) {
      emergencyCallButton = findViewWithTag("emergencyCallButton");
    }
    powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // Sets the text and forces alpha to 1 in every case; when help text is off, the view stays
    // invisible.
    if (touchGuideText != null) {
      touchGuideText.setText(R.string.sp_lockscreen_touch_guide_MLINE);

      if (!touchGuideEnabled) {
        touchGuideText.setVisibility(View.INVISIBLE);
      }
      touchGuideText.setAlpha(1.0f);

      // The effect containers snapshot this text from its drawing cache
      touchGuideText.setDrawingCacheEnabled(true);
    }
  }

  /**
   * Maps a date display type to a clock stub layout: 1 gives the right-aligned layout, while 2 and
   * 100 give the centered one. Any other value throws IllegalArgumentException, which escapes the
   * constructor.
   */
  private int getDigitalClockLayout(int viewtypenum) {
    int result;
    switch (viewtypenum) {

      case 1:
        result = R.layout.lge_keyguard_viewstub_digital_clock_a_align_right;
        break;

      case 2:
      case 100:
        result = R.layout.lge_keyguard_viewstub_digital_clock_a_align_center;
        break;

      default:
        throw new IllegalArgumentException("Illegal date display type: " + viewtypenum);
    }

    return result;
  }


  /**
   * Inflates the drag layer with no parent and then adds it to parent at full size; an
   * InflateException is logged and null is returned.
   */
  private LockDragLayerEffect createLockDragLayer(LayoutInflater inflater, ViewGroup parent) {
    LockDragLayerEffect lockDragLayer = null;
    try {
      lockDragLayer = (LockDragLayerEffect) inflater.inflate(R.layout.lockscreen_drag_layer_effect, null);
      parent.addView(lockDragLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    } catch (InflateException e) {
      Logger.logErrorMessage(logTag, "createLockDragLayer: Inflating fails");
      Logger.logErrorMessage(logTag, Logger.getStackTraceString(e));
    }
    return lockDragLayer;
  }

  /**
   * Sets or animates the emergency call button's alpha. A running fade is cancelled first so that
   * two animators never drive the alpha at once. With animate true, a one-value ObjectAnimator
   * fades from the current alpha to the target, e.g. from 1.0 to 0.0 over 300 ms when
   * DragTriggerListener calls it.
   */
  final void setButtonAlpha(float alpha, boolean animate, long duration, TimeInterpolator interpolator) {
    if (emergencyCallButton != null) {
      if (alphaAnimator != null && alphaAnimator.isRunning()) {
        // cancel a running animation before starting another
        alphaAnimator.cancel();
      }
      // apply new animation if necessary
      if (!animate) {
        // if not animating, just set alpha
        emergencyCallButton.setAlpha(alpha);
      } else {
        alphaAnimator = ObjectAnimator.ofFloat(emergencyCallButton, "alpha", alpha);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setInterpolator(interpolator);
        alphaAnimator.start();
      }
    }
  }

  private boolean isRingerNotSilent() {
    int ringerMode = audioManager.getRingerMode();
    return ringerMode != AudioManager.RINGER_MODE_SILENT;
  }

  /**
   * Only DragTriggerListener calls this, and that listener exists only when lockDragLayer is
   * non-null. Posting lets the trigger callback return before the unlock request runs.
   */
  final void scheduleGoToUnlock() {
    if (lockDragLayer.isAnimating()) {
      // Let the drag layer animation play before going to the unlock screen
      postDelayed(showRunnable, 550);
    } else {
      post(showRunnable);
    }
  }

  final void showLockScreenViews() {
    setLockScreenViewsAlpha(1.0f); // show views
  }

  /**
   * Fades backgroundLayer to the given alpha over 300 ms, linearly. If a fade is still running it
   * is cancelled and no hardware layer is requested again; otherwise the layer switches to
   * hardware before the new fade starts. layerResetListener runs when each fade ends or is
   * cancelled.
   */
  private void setLockScreenViewsAlpha(float alpha) {
    if (backgroundLayer != null) {
      // Use a hardware layer while animating
      boolean applyHw = false;
      if (screenFadeAnimator != null && screenFadeAnimator.isRunning()) {
        screenFadeAnimator.cancel();
      } else {
        applyHw = true;
      }
      if (applyHw) {
        backgroundLayer.setLayerType(LAYER_TYPE_HARDWARE, null);
      }

      screenFadeAnimator = ObjectAnimator.ofFloat(backgroundLayer, "alpha", alpha);
      screenFadeAnimator.addListener(layerResetListener);
      screenFadeAnimator.setDuration(300);
      screenFadeAnimator.setInterpolator(new LinearInterpolator());
      screenFadeAnimator.start();
    }
  }

  /**
   * Forwards to the effect; both RippleEffect and WhiteholeEffect do nothing on this call.
   */
  public void onScreenTurnedOn() {
    Logger.logInfo(logTag, "onScreenTurnedOn");

    if (effect != null) {
      effect.onScreenTurnedOn();
    }
  }

  /**
   * Registered with the drag layer in the constructor; it ignores the change.
   */
  @Override
  public void onBelowViewVisibilityChanged(boolean visible) {
  }

  /**
   * Reports every key as unhandled and does not call super.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    return false;
  }

  /**
   * Runs on attach and on every configuration change. keyguardHost.onOrientationChanged receives
   * the configuration only when the orientation differs from the one at construction.
   */
  void checkOrientationChange() {
    Configuration config = getResources().getConfiguration();
    if (config.orientation != creationOrientation) {
      keyguardHost.onOrientationChanged(config);
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Posts the effect's frame work to run after this draw pass, once per dispatchDraw. The shown
    // effects hand their image over once, on the first call that has one.
    super.dispatchDraw(canvas);
    // Each DrawRunnable holds the canvas of this pass; the shown effects' drawFrame does not use
    // it.
    post(new DrawRunnable(this, canvas));
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Checking once the view is in a window reports a rotation that happened between construction
    // and attach.
    checkOrientationChange();
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    checkOrientationChange();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The page leaves its window only when the lock screen goes.
    if (effect != null) {
      // release does nothing in RippleEffect or WhiteholeEffect.
      effect.release();
    }
  }
}
