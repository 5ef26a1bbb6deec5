/*
 * Checks the dew drop renderer on its path without a screenshot. ready() builds it with 100 and
 * 200 and attaches it to a SceneSurfaceView whose requestRender does nothing. It gives the
 * renderer a touch handler that fires each completion listener at once, creates and sizes a
 * 720x1280 surface, passes only a wallpaper, and draws one frame, after which isReady must hold.
 * One test drags past the ring and then draws frames in real time; the other draws an icon into
 * the mask over an immutable wallpaper.
 */
package com.lge.dewdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.lge.gles.SceneSurfaceView;
import com.lge.widget.CompletionListener;
import com.zalvabex.optimus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DewDropRendererTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private DewDropRenderer ready(Bitmap wallpaper) {
		DewDropRenderer renderer = new DewDropRenderer(context, 100.0f, 200.0f);
		// The view is not kept; only its construction with the renderer is needed.
		new SceneSurfaceView(context, renderer) {
			@Override
			public void requestRender() {
			}
		};
		// Stands in for the drag layer: runs each callback at once.
		renderer.setTouchHandler(new DewDropTouchHandler() {
			// Both listener setters fire the listener at once, so the renderer's completion steps
			// run inline during the call; a null listener is ignored.
			public void setCompletionListener(CompletionListener listener) {
				if (listener != null) {
					listener.onComplete();
				}
			}

			// This returns false because the test calls the renderer's touch methods directly
			// instead of sending events through this handler.
			public boolean onTouchEvent(MotionEvent event) {
				return false;
			}

			public void setBelowViewListener(CompletionListener listener) {
				if (listener != null) {
					listener.onComplete();
				}
			}
		});
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 720, 1280);
		// Without root there is no screenshot: only the wallpaper arrives.
		renderer.setLockImage(null, wallpaper);
		renderer.onDrawFrame(null);
		assertTrue(renderer.isReady());
		return renderer;
	}

	@Test
	public void dragPastTheRingWithoutRootOpensTheWhiteHoleWithTheUnlockSound() throws InterruptedException {
		DewDropRenderer renderer = ready(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));

		renderer.onTouchDown(360.0f, 640.0f, 0.0f);
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		// Two frames after the touch down, the below-view listener has already run inline and set
		// belowViewInvisible.
		assertTrue(renderer.belowViewInvisible);
		renderer.onTouchMove(360.0f, 1100.0f, 0.0f);
		renderer.onDrawFrame(null);
		// The move goes from 640 to 1100, and mRadiusX follows the drag distance: 1100 − 640 =
		// 460.
		assertEquals(460.0f, (Float) ReflectionHelpers.getField(renderer, "mRadiusX"), 0.01f);

		renderer.onTouchUp(360.0f, 1100.0f, 0.0f);
		// The unlock sound is checked right after the release, before any further frame is drawn.
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "mSoundPlayer"), "mSoundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.dewdrop_unlock));
		// The open animation is timed on the real clock, so frames are drawn for 500 ms of wall
		// time with 20 ms sleeps; after that, mAnimMode must read 4.
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) {
			renderer.onDrawFrame(null);
			Thread.sleep(20);
		}
		assertEquals(4, (int) (Integer) ReflectionHelpers.getField(renderer, "mAnimMode"));
	}

	@Test
	public void aShortcutIconIsDrawnIntoACopyOfAnImmutableWallpaper() {
		// The wallpaper is an immutable copy, so setIcon cannot draw into it and has to work on a
		// copy of its own.
		Bitmap wallpaper = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
		DewDropRenderer renderer = ready(wallpaper);
		Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.RED);

		renderer.setIcon(icon, 360.0f, 640.0f);
		Bitmap mask = ReflectionHelpers.getField(renderer, "maskBitmap");
		// The red icon appears at its given centre in maskBitmap, while the same pixel of the
		// wallpaper keeps the 0 of a freshly created bitmap.
		assertEquals(Color.RED, mask.getPixel(360, 640));
		assertEquals(0, wallpaper.getPixel(360, 640));
	}
}
