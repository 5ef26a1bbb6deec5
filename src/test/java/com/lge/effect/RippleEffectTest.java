/*
 * Checks that the ripple effect hands the wallpaper view's pixel size to the water layer. The
 * first drawFrame happens before layout, and the second one after the view is laid out at 72x128.
 * Only then does the renderer get its surface, at 720x1280. The water texture has to match the
 * wallpaper's 72x128, not the surface size.
 */
package com.lge.effect;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.lge.effect2.RippleRenderer2;
import com.lge.gles.RenderObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RippleEffectTest {

	@Test
	public void handsTheWallpaperOverOnceItIsLaidOut() {
		Context context = RuntimeEnvironment.getApplication();
		View wallpaper = new View(context);
		RippleEffect effect = new RippleEffect(context, new FrameLayout(context), 20.0f, 200.0f, wallpaper);
		RippleRenderer2 renderer = (RippleRenderer2) effect.getRenderer();
		// the first frame comes before the wallpaper is laid out: nothing to hand over yet
		effect.drawFrame(new Canvas(), 0);
		wallpaper.layout(0, 0, 72, 128);

		effect.drawFrame(new Canvas(), 0);
		// The surface is created after the handover, so the texture built during GL setup comes
		// from the handed-over wallpaper.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 720, 1280);

		RenderObject water = ReflectionHelpers.getField(renderer, "sceneLayer");
		assertEquals(72, water.getTexture().getWidth());
		assertEquals(128, water.getTexture().getHeight());
	}
}
