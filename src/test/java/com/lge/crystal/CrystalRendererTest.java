/*
 * Drives the crystal renderer through touch gestures and checks which animation-queue call ends
 * each one. setUp builds the renderer with 50 and 200, a view whose queueEvent runs work at once,
 * and a queue that records each method name before running its listener. It then creates the
 * surface, sizes it to 1080x1920, hands over two background bitmaps and draws one frame. Tests
 * then feed touches through the view and step frames by calling onDrawFrame directly.
 */
package com.lge.crystal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.SoundPool;

import com.lge.widget.FinishListener;
import com.zalvabex.optimus.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CrystalRendererTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Queue method names in call order, so toString gives a string such as "[enqueue]" that the
	 * tests can compare.
	 */
	private final List<String> queued = new ArrayList<>();
	private CrystalRenderer renderer;
	private CrystalView view;

	@Before
	public void setUp() {
		renderer = new CrystalRenderer(context, 50, 200);
		// The GL thread: queued events run at once, render requests are dropped.
		view = new CrystalView(context, renderer) {
			@Override
			public void queueEvent(Runnable r) {
				r.run();
			}

			@Override
			public void requestRender() {
			}
		};
		// The drag layer's queue: runs each listener when it is queued.
		renderer.setListener(new CrystalAnimationQueue() {
			@Override
			public void enqueue(FinishListener listener) {
				queued.add("enqueue");
				listener.onFinish();
			}

			@Override
			public void enqueueLast(FinishListener listener) {
				queued.add("enqueueLast");
				listener.onFinish();
			}
		});
		// The GL callbacks are called with null arguments because no GL context exists under
		// Robolectric.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		Bitmap image = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		// The second image is an immutable copy of the first, so the renderer gets two distinct
		// bitmaps of the same size.
		renderer.setBackgroundImages(image, image.copy(Bitmap.Config.ARGB_8888, false));
		renderer.onDrawFrame(null);
	}

	@Test
	public void dragPastTheRingUnlocksWithTheSound() {
		// The finger travels 540 px, from 960 down to 1500, which is well past the 200 passed to
		// the constructor.
		view.queueTouchDown(540, 960, 0);
		view.queueTouchMove(540, 1200, 0);
		view.queueTouchMove(540, 1500, 0);
		view.queueTouchUp(540, 1500, 0);
		// The release itself queues nothing; the renderer only reports the unlock from later
		// frames.
		assertTrue(queued.isEmpty());

		// two frames after the release the unlock is queued
		renderer.onDrawFrame(null);
		assertTrue(queued.isEmpty());
		renderer.onDrawFrame(null);
		assertEquals("[enqueue]", queued.toString());
		assertTrue(renderer.unlocked);

		// The sound object and its SoundPool are private, so they are reached by reflection to ask
		// the shadow which resource was played.
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "sound"), "soundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.crystal_unlock));
	}

	@Test
	public void shortDragSpringsBackWithoutUnlocking() {
		// A 40 px drag (960 to 1000) stays well inside the ring.
		view.queueTouchDown(540, 960, 0);
		view.queueTouchMove(540, 1000, 0);
		view.queueTouchUp(540, 1000, 0);

		renderer.onDrawFrame(null);
		// Moving stateStartTime back by 301 ages the current state by that much, so the following
		// frames act as if the time had passed and the test does not have to sleep.
		renderer.stateStartTime -= 301;
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		// A spring-back ends with enqueueLast rather than enqueue, and the renderer stays locked.
		assertEquals("[enqueueLast]", queued.toString());
		assertFalse(renderer.unlocked);
	}
}
