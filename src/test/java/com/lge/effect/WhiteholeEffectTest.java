/*
 * Checks that the white hole effect captures the wallpaper view on its first frame after layout
 * and gives it to the particle renderer as mLockImage. The result is 720 wide with the view's blue
 * background at its centre.
 */
package com.lge.effect;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.lge.effects.ParticleRenderer2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WhiteholeEffectTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void firstFrameAfterLayoutHandsTheWallpaperToTheRenderer() {
		View wallpaper = new View(context);
		wallpaper.setBackgroundColor(Color.BLUE);
		WhiteholeEffect effect = new WhiteholeEffect(context, new FrameLayout(context), 100f, 300f, wallpaper);
		ParticleRenderer2 renderer = (ParticleRenderer2) effect.getRenderer();

		// drawFrame receives a null canvas, so this capture step runs without using the canvas.
		effect.drawFrame(null, 0);
		wallpaper.layout(0, 0, 720, 1280);
		effect.drawFrame(null, 0);

		Bitmap image = ReflectionHelpers.getField(renderer, "mLockImage");
		assertEquals(720, image.getWidth());
		assertEquals(Color.BLUE, image.getPixel(360, 640));
	}
}
