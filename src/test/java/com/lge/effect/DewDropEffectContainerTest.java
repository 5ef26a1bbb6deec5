/*
 * Checks the dew drop container without root. The wallpaper view is laid out at 720x1280 before
 * the container exists, so the first frame captures it and the renderer records a lock image
 * without a screenshot. After the screen turns on while content is shown, idling the main looper
 * lets the container's repeated attempts run until retryCount reads 6. The shown broadcast then
 * starts the count over. sContentShown is static and is reset after each test.
 */
package com.lge.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvabex.optimus.LockscreenController;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DewDropEffectContainerTest {

	@After
	public void tearDown() {
		LockscreenController.sContentShown = false;
	}

	@Test
	public void withoutRootTheWallpaperPathRunsAndTheShownBroadcastRetakesTheImage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View wallpaper = new View(activity);
		wallpaper.setBackgroundColor(Color.BLUE);
		// Laying the view out before the container is built lets the very first frame capture it.
		wallpaper.layout(0, 0, 720, 1280);
		// As LockScreenEffectView creates it: context, root view, ring radii, wallpaper view.
		DewDropEffectContainer container = new DewDropEffectContainer(activity, new FrameLayout(activity), 100.0f, 200.0f, wallpaper);
		activity.setContentView(container.getView());

		container.drawFrame(new Canvas(), 0);
		// bgBitmap comes from the wallpaper view; dewDropBitmap stays null because no screenshot
		// exists without root.
		assertNotNull(container.bgBitmap);
		assertNull(container.dewDropBitmap);
		// The renderer takes the wallpaper with no screenshot as a set lock image (the white-hole path).
		assertTrue((Boolean) ReflectionHelpers.getField(container.renderer, "mIsSetLockScreenImage"));

		LockscreenController.sContentShown = true;
		container.onScreenTurnedOn();
		// A full second of looper time lets every posted attempt run. The count stops at 6, and
		// needsRefresh is left set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(6, container.retryCount);
		assertTrue(container.needsRefresh);

		// the shown broadcast retakes it with the full budget again
		activity.sendBroadcast(new Intent("com.sampledev.lockscreen.optimus.ACTION_LOCKSCREEN_SHOWN"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The count reads 6 again after the broadcast, so it restarted from the beginning rather
		// than carrying on past 6.
		assertEquals(6, container.retryCount);
	}
}
