/*
 * Static display helpers. Screen size and density are read from the context's DisplayMetrics on
 * the first call and kept in static fields, so later calls return the cached values even when
 * given a different context.
 */
package com.lge.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

public class DisplayUtils {
	private static int frameCount = 0;
	private static long startTime = 0L;
	private static long lastTime = -1L;
	private static float density = 0f;
	private static float screenWidth = 0f;
	private static float screenHeight = 0f;

	public static Bitmap createFilledBitmap(final int width, final int height,
			final Bitmap.Config config, int color) {

		// Canvas wraps the new bitmap so that drawColor fills every pixel with the given ARGB
		// color before the bitmap is returned.
		final Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(color);
		return bitmap;
	}

	public static float getScreenHeight(Context context) {
		// Zero means the size has not been read yet. Both dimensions are stored together, so a
		// later getScreenWidth call reuses this read.
		if (Float.compare(screenHeight, 0f) == 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		return screenHeight;
	}

	public static float getScreenWidth(Context context) {
		if (Float.compare(screenWidth, 0f) == 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		return screenWidth;
	}

	public static float dpToPx(Context context, float size) {
		if (Float.compare(density, 0f) == 0) {
			DisplayMetrics displayMetrics = context.getResources()
					.getDisplayMetrics();
			// Android's baseline density is 160 dpi, so a 480 dpi screen gives 3.0 and
			// dpToPx(context, 10) returns 30.
			density = displayMetrics.densityDpi / 160f;
		}
		return density * size;
	}

	public static float toQuarter(float number) {
		// ParticleSet.resize uses this, so a width of 1080 becomes 270.
		return number / 4f;
	}
	
}
