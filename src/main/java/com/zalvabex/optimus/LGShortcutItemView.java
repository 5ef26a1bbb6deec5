/*
 * Draws a shortcut icon as three layers at the top of the view, centred horizontally: a frame
 * background, the icon clipped to a cutter shape, and a frame on top. initResources, run by every
 * constructor, sizes a square offscreen bitmap from a dimension and loads the three drawables.
 * composeIcon reuses that bitmap on each draw.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zalvabex.common.ShortcutItemView;

public class LGShortcutItemView extends ShortcutItemView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	
	private int iconWidth;
	private int iconHeight;
	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	private Drawable frameBackground;
	private Drawable cutterDrawable;
	private Drawable frameDrawable;
	
	private Rect bounds = new Rect();
	
	
	public LGShortcutItemView(Context context) {
		super(context);
		initResources();
	}
	
	public LGShortcutItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public LGShortcutItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}
	
	// Clips the icon to the cutter shape
	private Bitmap composeIcon(Drawable icon) {
		// The bitmap is shared, so it is cleared first. The cutter then sets the alpha that the
		// SRC_IN paint keeps, so icon pixels survive only where the cutter is opaque.
		bitmapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		cutterDrawable.setBounds(0, 0, iconWidth, iconHeight);
		cutterDrawable.draw(bitmapCanvas);
		// getDrawable must hold a BitmapDrawable or the cast throws. The matrix is never changed,
		// so the icon is drawn unscaled from the top-left and cropped at iconWidth by iconHeight.
		bitmapCanvas.drawBitmap(((BitmapDrawable) icon).getBitmap(), matrix, paint);
		return bitmap;
	}
	
	private void initResources() {
		iconWidth = iconHeight = (int) getContext().getResources().getDimension(R.dimen.keyguard_lockscreen_application_shortcut_icon_height);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(bitmap);
		frameBackground = getContext().getResources().getDrawable(R.drawable.shortcut_icon_frame_bg);
		cutterDrawable = getContext().getResources().getDrawable(R.drawable.shortcut_icon_cutter);
		frameDrawable = getContext().getResources().getDrawable(R.drawable.shortcut_icon_frame);
		
		bounds.set(0, 0, iconWidth, iconHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable icon = getDrawable();
		
		// For a 100-pixel-wide view and a 72-pixel icon, l = 14 and r = 86.
		int l = (getWidth() - iconWidth) / 2;
		int r = (getWidth() + iconWidth) / 2;
		int t = 0;
		int b = iconHeight;
		Rect rect = new Rect(l, t, r, b);
		frameBackground.setBounds(rect);
		frameBackground.draw(canvas);
		canvas.drawBitmap(composeIcon(icon), bounds, rect, null);
		frameDrawable.setBounds(rect);
		frameDrawable.draw(canvas);
	}
}
