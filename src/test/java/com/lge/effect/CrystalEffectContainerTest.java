/*
 * Follows the crystal effect container through start-up without root. The screen turns on before
 * any frame, frames are drawn before and after the wallpaper view is laid out, and then the shown
 * broadcast arrives. The container is attached to an activity, its renderer's surface is created
 * at 72x128, and the main looper is idled so that posted work runs. The static
 * LockscreenController.sContentShown is raised during the test and reset in tearDown.
 */
package com.lge.effect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CrystalEffectContainerTest {

	@After
	public void tearDown() {
		// The flag is static and shared by every test in the process, so it is put back to false
		// after each one.
		LockscreenController.sContentShown = false;
	}

	@Test
	public void withoutRootTheFirstFrameAfterLayoutHandsTheWallpaperOverForGood() {
		Context context = RuntimeEnvironment.getApplication();
		View wallpaper = new View(context);
		CrystalEffectContainer effect = new CrystalEffectContainer(context, new FrameLayout(context), 50.0f, 200.0f, wallpaper);
		Robolectric.setupActivity(Activity.class).setContentView(effect.getView());
		effect.renderer.onSurfaceCreated(null, null);
		effect.renderer.onSurfaceChanged(null, 72, 128);

		// the screen comes on while the content is shown, before any frame: no screenshot
		// without root, and no wallpaper yet
		LockscreenController.sContentShown = true;
		effect.onScreenTurnedOn();
		// Idling the looper for 100 ms lets any work that onScreenTurnedOn posted run before the
		// assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNull(effect.crystalBitmap);

		// the first frame comes before the wallpaper is laid out: nothing to hand over yet
		effect.drawFrame(new Canvas(), 0);
		wallpaper.layout(0, 0, 72, 128);
		// Once the view is 72x128, the next frame captures it into bgBitmap, uses that same object
		// as crystalBitmap, marks the renderer's background as pending, and leaves needsRefresh
		// false.
		effect.drawFrame(new Canvas(), 0);
		assertNotNull(effect.bgBitmap);
		assertSame(effect.bgBitmap, effect.crystalBitmap);
		assertTrue(ReflectionHelpers.<Boolean>getField(effect.renderer, "backgroundPending"));
		assertFalse(effect.needsRefresh);
		// A GL frame runs after the handover, before the broadcast is sent.
		effect.renderer.onDrawFrame(null);

		// with no screenshot to retake, the shown broadcast changes nothing
		context.sendBroadcast(new Intent("com.sampledev.lockscreen.optimus.ACTION_LOCKSCREEN_SHOWN"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertSame(effect.bgBitmap, effect.crystalBitmap);
		// lockScreenPending stays false, so the broadcast queued no new lock image for the
		// renderer.
		assertFalse(ReflectionHelpers.<Boolean>getField(effect.renderer, "lockScreenPending"));
	}
}
