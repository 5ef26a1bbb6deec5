/*
 * Hands a GL view and its renderer to the lock screen effect host, and feeds the renderer one
 * snapshot of a source view. The constructor builds a GLES 2 view that draws only on request. It
 * also looks up the touch guide text view in the host view and reads the help-text setting. Each
 * drawFrame retries the snapshot until the source view has a size. It then stamps the guide text
 * at its offset under the KeyguardHostView, if enabled, passes the bitmap to the renderer once and
 * requests a render. onScreenTurnedOff releases the renderer.
 */
package com.lge.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvabex.common.KeyguardHostView;
import com.zalvabex.common.settings.LockscreenSettings;
import com.zalvabex.optimus.R;
import com.lge.whitehole.WhiteHoleRenderer;
import com.lge.whitehole.WhiteHoleView;

public class WhiteholeContainer implements EffectContainer {

	private static final String TAG = "WhiteholeEffectContainerImpl";

	private Context mContext;
	private WhiteHoleView mWhiteholeView;
	private WhiteHoleRenderer mRenderer;

	private View mHostView;
	private TextView mTouchGuideText;
	private boolean mTouchGuideEnabled = false;
	private View sourceView_;
	private View mBGView = null;
	private Drawable mBGDrawable = null;
	private Bitmap mCaptureBitmap = null;

	/**
	 * True once the capture has gone to the renderer; nothing here resets it.
	 */
	private boolean mDrew;

	public WhiteholeContainer(Context context, View hostView, float minRingRadius, float ringRadius, View sourceView) {
		initWhitehole(context, minRingRadius, ringRadius);
		mContext = context;
		mHostView = hostView;
		mTouchGuideText = mHostView.findViewById(R.id.touchGuideText);
		// Read once here; later changes to the setting are not seen by this instance.
		mTouchGuideEnabled = LockscreenSettings.isHelpText(mContext);
		sourceView_ = sourceView;
	}

	@Override
	public View getView() {
		return mWhiteholeView;
	}

	@Override
	public GLSurfaceView.Renderer getRenderer() {
		return mRenderer;
	}

	@Override
	public void drawFrame(Canvas canvas, int keyguardAlpha) {
		// captureBackground returns null while the source view is zero-sized, so frames before
		// layout simply retry.
		if (mCaptureBitmap == null) {
			postDispatchDraw(keyguardAlpha);
		}

		// The renderer gets a capture at most once. mDrew is set on the first call that has a
		// capture.
		if (!mDrew) {
			if (mCaptureBitmap != null) {
				//pass captured bitmap to renderer. requestRender() will be called here.
				mRenderer.setLockScreenImage(mCaptureBitmap);
				// With RENDERMODE_WHEN_DIRTY, this request is what makes the renderer draw the new
				// image.
				mWhiteholeView.requestRender();
				mDrew = true;
			}
		}
	}

	@Override
	public void onScreenTurnedOn() {
	}

	@Override
	public void onScreenTurnedOff() {
		if (mRenderer != null) {
			mRenderer.release();
		}
	}

	@Override
	public void release() {
	}

	// Position of the view relative to the enclosing KeyguardHostView.
	private void computeScreenOffset(View child, Point offset) {
		int localX = child.getLeft();
		int localY =  child.getTop();

		View parent = (View)child.getParent();
		// Sums each ancestor's left and top up to, but not including, the KeyguardHostView, which
		// must be an ancestor. Example: a child at (10, 20) in a parent at (0, 300) directly under
		// the host gives (10, 320).
		while (!(parent instanceof KeyguardHostView)) {
			localX = localX + parent.getLeft();
			localY = localY + parent.getTop();
			parent = (View)parent.getParent();
		}
		offset.x = localX;
		offset.y = localY;
	}

	// Captures the background once and draws the touch guide text onto it.
	private Bitmap postDispatchDraw(int keyguardAlpha) {
		Bitmap bitmap = null;

		if (mCaptureBitmap == null) {
			Point childOffset = new Point();

			BitmapDrawable drawable = captureBackground();

			if (drawable == null)  {
				Logger.logInfo(TAG, "postDispatchDraw - mBGDrawable is null");
			} else {
				Bitmap bg = Bitmap.createBitmap(drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
				Canvas canvas;
				// The guide text is stamped only when keyguardAlpha is 0, the view was found and
				// help text is enabled.
				if (keyguardAlpha == 0 && mTouchGuideText != null && mTouchGuideEnabled) {
					// Made visible before building the cache so the cache holds the drawn text.
					mTouchGuideText.setVisibility(View.VISIBLE);
					mTouchGuideText.buildDrawingCache();
					Bitmap cache = mTouchGuideText.getDrawingCache(false);
					if (cache != null) {
						Bitmap viewCaptured = Bitmap.createBitmap(cache);
						computeScreenOffset(mTouchGuideText, childOffset);
						canvas = new Canvas(bg); 
						Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | 
								Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
						canvas.drawBitmap(viewCaptured, childOffset.x, childOffset.y, paint);
						canvas.setBitmap(null);
					}

					if (!mTouchGuideEnabled) {
						mTouchGuideText.setVisibility(View.INVISIBLE);
					}
				}

				// Stored even without guide text; a non-null capture ends further capture
				// attempts.
				mCaptureBitmap = bg;
			}
		} else {
			bitmap = mCaptureBitmap;
		}
		return bitmap;
	}

	private boolean initWhitehole(Context context, float minRingRadius, float ringRadius) {
		mRenderer = new WhiteHoleRenderer(context, minRingRadius, ringRadius);
		mWhiteholeView = new WhiteHoleView(context, mRenderer);
		if (mWhiteholeView == null) {
			Logger.logInfo(TAG, "init() - mWhiteholeView is null");
		} else {
			mWhiteholeView.setEGLContextClientVersion(2);
			// 8 bits per RGBA channel, 16-bit depth, no stencil.
			mWhiteholeView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			// Surface format setup
			mWhiteholeView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			mWhiteholeView.setRenderer(mRenderer);
			mWhiteholeView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			mWhiteholeView.setVisibility(View.VISIBLE);
			mWhiteholeView.setWindowTypeEx(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
		}
		return true;
	}

	private BitmapDrawable captureBackground() {
		BitmapDrawable bg = null;

		if (sourceView_ != null && sourceView_.getWidth() > 0 && sourceView_.getHeight() > 0) {
			Bitmap bGBitmap = Bitmap.createBitmap(sourceView_.getWidth(),
					sourceView_.getHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bGBitmap);
			sourceView_.draw(canvas);

			bg = new BitmapDrawable(bGBitmap);
		}
		return bg;
	}

}
