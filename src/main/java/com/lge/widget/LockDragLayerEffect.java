/*
 * Turns drags on the effect page into an unlock and ties the lock views' visibility to the GL
 * effect's animation. Touches arrive through onTouchEvent, or through handleTouch when an effect
 * view passes them on. Each touch goes to effectView, and a drag that moves farther than
 * ringRadius from its touch-down point fires handle 10 once. Renderers are bound in setEffectView
 * and call back through the interface methods. Each of those calls becomes one posted hide or show
 * step, and only the newest step still waiting runs. The setters must all be called before the
 * first touch or renderer call.
 */
package com.lge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lge.crystal.CrystalAnimationQueue;
import com.lge.crystal.CrystalRenderer;
import com.lge.crystal.CrystalView;
import com.lge.dewdrop.DewDropRenderer;
import com.lge.dewdrop.DewDropTouchHandler;
import com.lge.dewdrop.DewDropView;
import com.lge.effect2.RippleInputHandler;
import com.lge.effect2.RippleRenderer2;
import com.lge.effect2.RippleView;
import com.lge.effects.EventQueue;
import com.lge.effects.ParticleRenderer2;
import com.lge.effects.ParticleView;
import com.lge.gles.SceneSurfaceView;
import com.lge.whitehole.TouchDispatcher;
import com.lge.whitehole.WhiteHoleRenderer;
import com.lge.whitehole.WhiteHoleView;
import com.zalvabex.optimus.LGKeyguardShortcutView;
import com.zalvabex.optimus.PunchHoleView;
import com.zalvabex.optimus.Styleable;

/**
 * The unlock drag layer of the effect page. It passes touches to the effect view and triggers the
 * unlock (handle 10) once a drag gets past the ring radius. The renderers reach it through their
 * own input types: a "ready" call hides the lock views below the effect, a "restore" call shows
 * them again, and each then runs the renderer's callback on the UI thread.
 */
public class LockDragLayerEffect extends FrameLayout implements DewDropTouchHandler, TouchDispatcher, RippleInputHandler, EventQueue, CrystalAnimationQueue {
    private static final long UNLOCK_DELAY = 550;
    /**
     * Passed to Vibrator.vibrate, which takes milliseconds.
     */
    private static final long VIBRATE_TIME = 30;

    /**
     * Distance in pixels a drag must pass to unlock; 0 when the attribute is missing, so then any
     * movement at all unlocks.
     */
    private final float ringRadius;
    /**
     * Only read back through getMinRingRadius; the touch logic here does not use it.
     */
    private final float minRingRadius;
    private OnTriggerListener triggerListener;
    private BelowViewVisibilityListener belowViewListener;
    private boolean vibrateEnabled;
    private LGKeyguardShortcutView shortcutView;
    private PunchHoleView punchHoleView;
    private SceneSurfaceView effectView;
    private float downX;
    private float downY;
    /**
     * Set once per unlock and cleared only by reset, so ACTION_UP does not end it.
     */
    private boolean unlockTriggered;
    /** Set by each ACTION_DOWN, cleared by reset: the drag that unlocked can't trigger again. */
    private boolean triggerArmed;
    private boolean belowViewHidden;
    /**
     * The hide or show step still waiting in the queue, kept so that a newer call can remove it.
     */
    private BelowViewTask pendingTask;

    public LockDragLayerEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.LockDragLayer);
        ringRadius = attributes.getDimension(Styleable.LockDragLayer_outerRingRadius, 0);
        minRingRadius = attributes.getDimension(Styleable.LockDragLayer_innerRingStartRadius, 0);
        attributes.recycle();
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        triggerListener = listener;
    }

    public void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    public float getMinRingRadius() {
        return minRingRadius;
    }

    public float getRingRadius() {
        return ringRadius;
    }

    public void setShortcutView(LGKeyguardShortcutView view) {
        shortcutView = view;
    }

    public void setPunchHoleView(PunchHoleView view) {
        punchHoleView = view;
    }

    public void setBelowViewVisibilityListener(BelowViewVisibilityListener listener) {
        belowViewListener = listener;
    }

    /**
     * Registers this layer with the renderer as its input and queue object.
     */
    public void setEffectView(View view, GLSurfaceView.Renderer renderer) {
        // The view must be a SceneSurfaceView or the cast throws. A renderer of none of the five
        // types is not bound, and then nothing ever hides or shows the lock views.
        effectView = (SceneSurfaceView) view;
        if (renderer instanceof DewDropRenderer) {
            ((DewDropRenderer) renderer).setTouchHandler(this);
        } else if (renderer instanceof WhiteHoleRenderer) {
            ((WhiteHoleRenderer) renderer).setTouchListener(this);
        } else if (renderer instanceof RippleRenderer2) {
            ((RippleRenderer2) renderer).setController(this);
        } else if (renderer instanceof ParticleRenderer2) {
            ((ParticleRenderer2) renderer).setCallback(this);
        } else if (renderer instanceof CrystalRenderer) {
            ((CrystalRenderer) renderer).setListener(this);
        }
    }

    /**
     * True while the effect shows in place of the lock views.
     */
    public boolean isAnimating() {
        return belowViewHidden;
    }

    public boolean isUnlockTriggered() {
        return unlockTriggered;
    }

    public long getUnlockDelay() {
        return UNLOCK_DELAY;
    }

    /**
     * Ready for the next drag: the trigger is cleared until the next touch-down (the finger that
     * unlocked may still be moving), the lock views show again and the shortcuts answer touches
     * again.
     */
    public void reset() {
        unlockTriggered = false;
        triggerArmed = false;
        // shortcutView must already be set, or this throws.
        shortcutView.reset();
        // Passes through the same queue as the renderer calls, so it also drops any hide step
        // still waiting.
        setBelowViewVisible(true, null);
    }

    /**
     * Coordinates are the page's. A drag that starts on a shortcut first hands the shortcut's
     * picture, centred where it sits, to the effect view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Only a drag that starts after reset() can unlock.
                triggerArmed = true;
                Bitmap icon = shortcutView.captureBitmap();
                if (icon != null) {
                    // Converts the shortcut's top-left corner to its centre using integer halves.
                    // For example, unlockX 40 and an icon 97 pixels wide give 40 + 48 = 88.
                    setIcon(icon, shortcutView.getUnlockX() + icon.getWidth() / 2, shortcutView.getUnlockY() + icon.getHeight() / 2);
                }
                effectView.touchDown(x, y);
                // Returning true on down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                effectView.touchMove(x, y);
                // Straight-line distance from touch-down. For example, down at (100, 200) and a
                // move to (160, 280) give hypot(60, 80) = 100, which unlocks when ringRadius is
                // 90.
                if (triggerArmed && !unlockTriggered && Math.hypot(x - downX, y - downY) > ringRadius) {
                    unlockTriggered = true;
                    if (vibrateEnabled) {
                        ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_TIME);
                    }
                    // triggerListener must be set before a drag can pass the ring; the state
                    // argument is always 0 here.
                    triggerListener.onTrigger(this, 10, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                effectView.touchUp(x, y);
                return true;
            default:
                // Other actions, such as extra pointers, are not consumed.
                return false;
        }
    }

    private void setIcon(Bitmap icon, float x, float y) {
        // Checked in this order; a view of none of these types gets no icon, and the touch still
        // goes through.
        if (effectView instanceof CrystalView) {
            ((CrystalView) effectView).setIcon(icon, x, y);
        } else if (effectView instanceof DewDropView) {
            ((DewDropView) effectView).setIcon(icon, x, y);
        } else if (effectView instanceof WhiteHoleView) {
            ((WhiteHoleView) effectView).setIcon(icon, x, y);
        } else if (effectView instanceof RippleView) {
            ((RippleView) effectView).setIcon(icon, x, y);
        } else if (effectView instanceof ParticleView) {
            ((ParticleView) effectView).setIcon(icon, x, y);
        }
    }

    /**
     * Called from the GL thread: the change and the callback run on the UI thread, and a newer
     * call replaces one still waiting.
     */
    private void setBelowViewVisible(boolean visible, Object callback) {
        // Removes the earlier step if it has not run yet. Two quick calls, hide and then show,
        // therefore apply only the show.
        removeCallbacks(pendingTask);
        pendingTask = new BelowViewTask(this, visible, callback);
        post(pendingTask);
    }

    void applyBelowViewVisible(boolean visible) {
        // This flag is what isAnimating reports.
        belowViewHidden = !visible;
        punchHoleView.setPunchHole(!visible);
        // punchHoleView and belowViewListener must both be set before the first step runs.
        belowViewListener.onBelowViewVisibilityChanged(visible);
    }

    // DewDropTouchHandler
    @Override
    public void setCompletionListener(CompletionListener listener) {
        // Each interface pair follows the same rule: the start call hides the lock views (false)
        // and the end call shows them again (true), passing the renderer's object along.
        setBelowViewVisible(false, listener);
    }

    @Override
    public void setBelowViewListener(CompletionListener listener) {
        setBelowViewVisible(true, listener);
    }

    // TouchDispatcher and RippleInputHandler: hover events that the effect views pass on
    @Override
    public boolean handleTouch(MotionEvent event) {
        return onTouchEvent(event);
    }

    @Override
    public void setListener(AnimationCallback callback) {
        setBelowViewVisible(false, callback);
    }

    @Override
    public void removeListener(AnimationCallback callback) {
        setBelowViewVisible(true, callback);
    }

    // RippleInputHandler
    @Override
    public void addListener(EffectListener listener) {
        setBelowViewVisible(false, listener);
    }

    @Override
    public void removeListener(EffectListener listener) {
        setBelowViewVisible(true, listener);
    }

    @Override
    public void cancel() {
        // Shows the lock views with no callback to run.
        setBelowViewVisible(true, null);
    }

    // EventQueue
    @Override
    public void post(EventTask task) {
        setBelowViewVisible(false, task);
    }

    @Override
    public void cancel(EventTask task) {
        setBelowViewVisible(true, task);
    }

    // CrystalAnimationQueue
    @Override
    public void enqueue(FinishListener listener) {
        setBelowViewVisible(false, listener);
    }

    @Override
    public void enqueueLast(FinishListener listener) {
        setBelowViewVisible(true, listener);
    }
}
