/*
 * Checks the particle renderer's unlock and cancel paths. setUp gives the package an unmatched
 * signature, runs queued GL work on the test thread, and hands the renderer a queue that counts
 * and runs posted tasks but keeps any cancelled task in restored. It then sizes the surface to
 * 1080x1920 and sets a lock image. Each drag presses at the screen centre, draws two frames, moves
 * and releases, and draws one more; every frame sleeps 250 ms so the timed animations advance.
 */
package com.lge.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.SystemClock;

import com.lge.gles.DisplayUtils;
import com.lge.widget.EventTask;
import com.zalvabex.optimus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ParticleRenderer2Test {
	/**
	 * The second radius given to the renderer. Drags end 100 px beyond it or 100 px short of it.
	 */
	private static final float RING = 300f;

	private final Context context = RuntimeEnvironment.getApplication();
	private ParticleRenderer2 renderer;
	private ParticleView view;
	/** What the drag layer was handed: ready tasks run at once, the restore task is kept. */
	private EventTask restored;
	/**
	 * The number of tasks posted to the queue, each of which ran at once.
	 */
	private int ready;

	@Before
	public void setUp() {
		// installed apps are signed; this certificate is not the product's, so particles stay off
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.signatures = new Signature[] { new Signature(new byte[] { 0 }) };
		renderer = new ParticleRenderer2(context, 2f, RING);
		// the GL thread is the test thread here
		view = new ParticleView(context, renderer) {
			@Override
			public void queueEvent(Runnable r) {
				r.run();
			}

			@Override
			public void requestRender() {
			}
		};
		renderer.setCallback(new EventQueue() {
			@Override
			public void post(EventTask task) {
				ready++;
				task.execute();
			}

			@Override
			public void cancel(EventTask task) {
				restored = task;
			}
		});
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		renderer.setLockScreenImage(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
		renderer.onDrawFrame(null);
	}

	/**
	 * The two frames between press and move let the press take effect before the finger moves.
	 */
	private void drag(float toX, float toY) {
		view.touchDown(540, 960);
		frames(2);
		view.touchMove(toX, toY);
		view.touchUp(toX, toY);
		frames(1);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			renderer.onDrawFrame(null);
			SystemClock.sleep(250);
		}
	}

	private boolean unlockSoundPlayed() {
		UnlockSound sound = ReflectionHelpers.getField(renderer, "mSound");
		SoundPool pool = ReflectionHelpers.getField(sound, "mSoundPool");
		return shadowOf(pool).wasResourcePlayed(R.raw.particle_unlock);
	}

	@Test
	public void dragPastTheRingUnlocksWithSoundAndOpensTheHoleToTheScreen() {
		// 960 + 300 + 100 = 1360, so the drag ends 400 px from its start, beyond the 300 ring.
		drag(540, 960 + RING + 100);

		assertEquals(1, ready);
		assertEquals(DragState.UNLOCK, renderer.mAnimMode);
		assertTrue(unlockSoundPlayed());
		frames(2);
		float diagonal = (float) Math.hypot(DisplayUtils.getScreenWidth(context),
				DisplayUtils.getScreenHeight(context));
		// Two frames later, mDistance has opened all the way to the screen diagonal, and no
		// restore task was handed over.
		assertEquals(diagonal, renderer.mDistance, 0.01f);
		assertNull(restored);
	}

	@Test
	public void dragThatStaysInsideTheRingClosesAgainAndRestoresTheLockViews() {
		// The drag ends 200 px from its start, inside the 300 ring.
		drag(540, 960 + RING - 100);

		assertEquals(DragState.CANCEL, renderer.mAnimMode);
		assertFalse(unlockSoundPlayed());
		frames(2);
		assertEquals(0f, renderer.mDistance, 0f);
		// The cancel closes mDistance back to 0 and hands over a restore task instead of posting
		// anything.
		assertNotNull(restored);
	}
}
