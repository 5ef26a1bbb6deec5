/*
 * Checks the second ripple renderer from its own side, with a drag layer that only records calls.
 * ready() builds it with 20 and 200, binds it to a RippleView, sets the controller, and creates a
 * 720x1280 surface. Surface setup clears the first_time flag. The tests either drag past the ring
 * and draw frames on the real clock, or touch exactly on a drop.
 */
package com.lge.effect2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.lge.widget.EffectListener;
import com.zalvabex.optimus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RippleRenderer2Test {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Drag-layer method names in call order, compared as a list at the end.
	 */
	private final List<String> calls = new ArrayList<>();

	/** The drag layer's side, as the renderer sees it. */
	private final RippleInputHandler dragLayer = new RippleInputHandler() {
		// handleTouch reports every event as handled; the tests call the renderer's touch methods
		// directly.
		public boolean handleTouch(MotionEvent event) {
			return true;
		}

		public void addListener(EffectListener listener) {
			calls.add("add");
		}

		public void removeListener(EffectListener listener) {
			calls.add("remove");
		}

		public void cancel() {
			calls.add("cancel");
		}
	};

	private RippleRenderer2 ready() {
		RippleRenderer2 renderer = new RippleRenderer2(context, 20.0f, 200.0f);
		new RippleView(context, renderer).setRenderer(renderer);
		renderer.setController(dragLayer);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 720, 1280);
		return renderer;
	}

	@Test
	public void dragPastTheRingPlaysTheUnlockSoundAndEndsTheEffect() throws Exception {
		RippleRenderer2 renderer = ready();
		// the first-run shader test ran and is not repeated
		SharedPreferences flags = context.getSharedPreferences("ripple_config", Context.MODE_PRIVATE);
		assertFalse(flags.getBoolean("first_time", true));

		// The finger moves 300 px to the right, from 360 to 660, which is past the 200 passed to
		// the constructor.
		renderer.onTouchDown(360, 640, 0.3f);
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		renderer.onTouchMove(660, 640, 0.3f);
		renderer.onTouchUp(660, 640, 0.3f);
		// The unlock is timed on the real clock, so the test sleeps 650 ms before drawing the last
		// two frames.
		Thread.sleep(650);
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);

		// The renderer added one listener and then cancelled the drag layer; it never removed a
		// listener.
		assertEquals(Arrays.asList("add", "cancel"), calls);
		RippleSoundPlayer player = ReflectionHelpers.getField(renderer, "effectPlayer");
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(player, "soundPool"));
		assertTrue(pool.wasResourcePlayed(R.raw.ripple_unlock));
	}

	@Test
	public void aTouchRightOnADropKeepsItsPositionANumber() {
		RippleRenderer2 renderer = ready();
		// Touching at a drop's own position makes the distance between finger and drop zero. After
		// two frames, the drop's coordinates must still be numbers.
		BounceObject drop = ReflectionHelpers.<BounceObject[]>getField(renderer, "drops")[0];
		renderer.onTouchDown(drop.getPosX(), drop.getPosY(), 0.3f);
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		assertFalse(Float.isNaN(drop.getPosX()));
		assertFalse(Float.isNaN(drop.getPosY()));
	}
}
