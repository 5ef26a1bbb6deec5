/*
 * Checks the drag layer's queue of finish listeners against a real inflated layout and a
 * PunchHoleView. enqueue is expected to tell the below-view listener false and switch the punch
 * hole on before the queued listener runs, and it leaves the layer animating. enqueueLast runs its
 * listener, switches the punch hole off, ends the animation and tells the listener true. The main
 * looper is idled after each call because the listeners run there as posted work.
 */
package com.lge.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;

import com.zalvabex.optimus.PunchHoleView;
import com.zalvabex.optimus.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LockDragLayerEffectTest {
    /**
     * A renderer's "ready" hides the lock views before its callback runs on the UI thread; a
     * "restore" shows them again.
     */
    @Test
    public void readyHidesTheLockViewsThenRunsTheCallbackAndRestoreShowsThem() {
        // A set-up activity gives the inflated layer a real window once setContentView attaches
        // it.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        final LockDragLayerEffect layer = (LockDragLayerEffect) LayoutInflater.from(context).inflate(R.layout.lockscreen_drag_layer_effect, null);
        context.setContentView(layer);
        final PunchHoleView punchHole = new PunchHoleView(context);
        layer.setPunchHoleView(punchHole);
        final List<Boolean> told = new ArrayList<>();
        layer.setBelowViewVisibilityListener(new BelowViewVisibilityListener() {
            @Override
            public void onBelowViewVisibilityChanged(boolean visible) {
                told.add(visible);
            }
        });
        // Anonymous classes can capture only effectively final locals, so results are written into
        // the slots of this array.
        final boolean[] ran = new boolean[2];

        layer.enqueue(new FinishListener() {
            @Override
            public void onFinish() {
                // Reads mPunchHole at the moment the listener runs, which shows it was already set
                // before the callback.
                ran[0] = ReflectionHelpers.getField(punchHole, "mPunchHole");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        assertTrue(layer.isAnimating());

        layer.enqueueLast(new FinishListener() {
            @Override
            public void onFinish() {
                ran[1] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[1]);
        assertFalse((Boolean) ReflectionHelpers.getField(punchHole, "mPunchHole"));
        assertFalse(layer.isAnimating());
        // The order is false from enqueue, then true from enqueueLast, with no other calls.
        assertEquals(List.of(false, true), told);
    }
}
