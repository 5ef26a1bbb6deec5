/*
 * Checks that the white hole container captures the wallpaper view once the view has a size. A
 * frame before layout does nothing, and the first frame after a 720x1280 layout gives the renderer
 * a bitmap. That bitmap is 720 wide, holds the view's blue background at its centre, and is marked
 * as pending for the renderer.
 */
package com.lge.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WhiteholeContainerTest {

	@Test
	public void firstFrameAfterLayoutHandsTheWallpaperCaptureToTheRenderer() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View wallpaper = new View(activity);
		wallpaper.setBackgroundColor(Color.BLUE);
		// As LockScreenEffectView creates it: context, root view, ring radii, wallpaper view.
		WhiteholeContainer container = new WhiteholeContainer(activity, new FrameLayout(activity), 100.0f, 200.0f, wallpaper);

		// The view has no size yet on this first frame, so there is nothing to capture.
		container.drawFrame(new Canvas(), 0);
		wallpaper.layout(0, 0, 720, 1280);
		container.drawFrame(new Canvas(), 0);
		Object renderer = container.getRenderer();
		Bitmap image = ReflectionHelpers.getField(renderer, "lockScreenBitmap");
		assertEquals(720, image.getWidth());
		assertEquals(Color.BLUE, image.getPixel(360, 640));
		// lockImagePending stays true because no GL frame has run to consume the image.
		assertTrue((Boolean) ReflectionHelpers.getField(renderer, "lockImagePending"));
	}
}
