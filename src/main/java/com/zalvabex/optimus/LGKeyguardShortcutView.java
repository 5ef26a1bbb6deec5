/*
 * Forwards touches on shortcut icons to a LockDragLayerEffect, translating each event into the
 * coordinates of a root container first. setLockDragLayer and setRootContainer must be called
 * before any touch, since both fields are used without null checks. While a touch is in progress
 * the touched icon is kept in shortcutView, where getUnlockX, getUnlockY and captureBitmap read
 * its position and pixels. Once an unlock fires, touch is turned off and a runnable is posted on
 * the drag layer.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lge.widget.LockDragLayerEffect;
import com.zalvabex.common.KeyguardShortcutView;
import com.zalvabex.common.ShortcutIconView;

public class LGKeyguardShortcutView extends KeyguardShortcutView {
	private LockDragLayerEffect dragLayer;
	private View rootContainer;
	
	private Point offset = new Point();
	private ShortcutIconView shortcutView;
	
	public LGKeyguardShortcutView(Context context) {
		super(context, null);
	}
	
	public LGKeyguardShortcutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// Position of the view relative to the root container, taking scrolling into account
	private void computeRelativePosition(View view, Point result) {
		// rootContainer must be an ancestor of view; if it is never reached, the walk climbs past
		// the top view and the cast to View fails. Example: a view at (10, 20) whose parent is
		// scrolled by (0, 30) and sits at (5, 5) in an unscrolled root gives (15, -5).
		int x = view.getLeft();
		int y = view.getTop();
		
		View parent = (View) view.getParent();
		x -= parent.getScrollX();
		y -= parent.getScrollY();
		
		while(parent != rootContainer) {
			x += parent.getLeft();
			y += parent.getTop();
			
			parent = (View) parent.getParent();
			x -= parent.getScrollX();
			y -= parent.getScrollY();
		}
		
		result.x = x;
		result.y = y;
	}

	@Override
	public boolean onShortcutTouch(ShortcutIconView v, MotionEvent event) {
		boolean consumed = false;
		
		if(touchEnabled) {
			this.shortcutView = v;
			
			float x = event.getX();
			float y = event.getY();
			
			computeRelativePosition(v, offset);
			// Moved into root coordinates for the drag layer, then put back so the caller still
			// sees the original position.
			event.setLocation(x + offset.x, y + offset.y);
			
			dragLayer.onTouchEvent(event);
			
			event.setLocation(x, y);
			
			switch(event.getAction()) {
			case MotionEvent.ACTION_UP:
				shortcutView = null;
				if(dragLayer.isUnlockTriggered()) {
					touchEnabled = false;
					// The page's reset turns touch on again. The callback fires 100 ms before the
					// unlock delay, so 500 ms gives 400 ms. This path returns false.
					dragLayer.postDelayed(new ShortcutDelayedRunnable(this, v), dragLayer.getUnlockDelay() - 100L);
					return consumed;
				}
				break;

			// Unlike ACTION_UP, shortcutView stays set here, so getUnlockX, getUnlockY and
			// captureBitmap still have a view to read afterwards.
			case MotionEvent.ACTION_MOVE:
				if(dragLayer.isUnlockTriggered()) {
					touchEnabled = false;
					dragLayer.postDelayed(new ShortcutRunnable(this, v), dragLayer.getUnlockDelay() - 100L);
				}
				break;
			}
			
			consumed = true;
		}
		
		return consumed;
	}
	
	@Override
	protected int getShortcutItemLayout() {
		return R.layout.lg_shortcut_item;
	}
	
	public float getUnlockX() {
		float result = 0;
		
		if(shortcutView != null) {
			Point tmp = new Point();
			computeRelativePosition(shortcutView, tmp);
			result = tmp.x;
		}
		
		return result;
	}
	
	public float getUnlockY() {
		float result = 0;
		
		if(shortcutView != null) {
			Point tmp = new Point();
			computeRelativePosition(shortcutView, tmp);
			result = tmp.y;
		}
		
		return result;
	}
	
	public Bitmap captureBitmap() {
		Bitmap bitmap = null;
		
		if(shortcutView != null) {
			bitmap = Bitmap.createBitmap(shortcutView.getWidth(), shortcutView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			shortcutView.draw(canvas);
		}
		
		return bitmap;
	}
	
	public void setLockDragLayer(LockDragLayerEffect layer) {
		dragLayer = layer;
	}
	
	public void setRootContainer(View root) {
		rootContainer =	root;
	}
}
