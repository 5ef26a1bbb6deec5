/*
 * Drives the white-hole renderer through a GL lifecycle with no real surface, then checks its
 * state field, its unlock sound and the restore calls after a drag is released either past the
 * ring or inside it. setUp builds the renderer and binds it to a surface view. It installs a stub
 * touch dispatcher, then feeds surface creation, a 720x1280 size, a lock-screen bitmap and a
 * touch-down at the centre. Each test then moves, draws and releases, and uses drawFor to let
 * animation advance in real time.
 */
package com.lge.whitehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.lge.gles.SceneSurfaceView;
import com.lge.widget.AnimationCallback;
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
public class WhiteHoleRendererTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/** Stands in for the drag layer: runs each callback at once and records the restore calls. */
	private final List<AnimationCallback> restored = new ArrayList<AnimationCallback>();
	private WhiteHoleRenderer renderer;

	@Before
	public void setUp() {
		renderer = new WhiteHoleRenderer(context, 100.0f, 200.0f);
		// The view is not kept. It is built with the renderer, and requestRender is left empty so
		// that frames are drawn only by the test's explicit onDrawFrame calls.
		new SceneSurfaceView(context, renderer) {
			@Override
			public void requestRender() {
			}
		};
		renderer.setTouchListener(new TouchDispatcher() {
			public boolean handleTouch(MotionEvent event) {
				return false;
			}

			public void setListener(AnimationCallback callback) {
				// Runs the callback at once, so whatever waits on it finishes synchronously inside
				// the renderer's call.
				callback.onComplete();
			}

			public void removeListener(AnimationCallback callback) {
				// A null callback is recorded as well, before the null check, so restored.size()
				// counts every restore call.
				restored.add(callback);
				if (callback != null) {
					callback.onComplete();
				}
			}
		});
		// The GL arguments are null because the test has no GL objects to pass.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 720, 1280);
		renderer.setLockScreenImage(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
		renderer.onDrawFrame(null);
		// The touch-down is at the centre of the 720x1280 surface, and later moves are measured
		// from this point.
		renderer.onTouchDown(360.0f, 640.0f, 0.0f);
		// Two frames after the touch-down come before readyToDraw is required, so every test
		// starts from a ready renderer.
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		assertTrue(renderer.readyToDraw);
	}

	private int state() {
		return ReflectionHelpers.getField(renderer, "state");
	}

	private boolean unlockSoundPlayed() {
		Object player = ReflectionHelpers.getField(renderer, "soundPlayer");
		SoundPool pool = ReflectionHelpers.getField(player, "soundPool");
		// True only if the shadowed SoundPool saw the unlock resource played.
		return shadowOf(pool).wasResourcePlayed(R.raw.whitehole_unlock);
	}

	/**
	 * Draws a frame about every 20 ms until the given wall-clock time has passed; for example, 500
	 * gives roughly 25 frames. Real sleeps, not the Robolectric looper clock, set the pace.
	 */
	private void drawFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			renderer.onDrawFrame(null);
			Thread.sleep(20);
		}
	}

	@Test
	public void dragPastTheRingOpensTheHoleWithTheUnlockSound() throws InterruptedException {
		// y=1000 is 360 px below the touch-down, and one frame is drawn before the state is read.
		renderer.onTouchMove(360.0f, 1000.0f, 0.0f);
		renderer.onDrawFrame(null);
		assertEquals(2, state());
		renderer.onTouchUp(360.0f, 1000.0f, 0.0f);
		assertEquals(3, state());
		assertTrue(unlockSoundPlayed());

		drawFor(500);
		assertEquals(4, state());
		// Opening the hole never calls removeListener.
		assertTrue(restored.isEmpty());
	}

	@Test
	public void releaseInsideTheRingClosesTheHoleAndRestoresTheLockViews() throws InterruptedException {
		// y=700 is only 60 px from the touch-down.
		renderer.onTouchMove(360.0f, 700.0f, 0.0f);
		renderer.onDrawFrame(null);
		renderer.onTouchUp(360.0f, 700.0f, 0.0f);
		assertEquals(3, state());

		drawFor(400);
		assertFalse(unlockSoundPlayed());
		// Exactly one restore call, carrying an AnimationDoneCallback. After a further 900 ms the
		// state reaches 4, the same end state as opening.
		assertEquals(1, restored.size());
		assertTrue(restored.get(0) instanceof AnimationDoneCallback);
		assertTrue(renderer.stageDone);
		drawFor(900);
		assertEquals(4, state());
	}
}
