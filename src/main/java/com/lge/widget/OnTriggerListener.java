/*
 * Told by the drag layer of handle events; LockDragLayerEffect calls only onTrigger, with state 0.
 */
package com.lge.widget;

import android.view.View;

/**
 * Told by the drag layer when a handle is triggered (handle 10 is the unlock) and when its drag
 * state changes.
 */
public interface OnTriggerListener {
	void onTrigger(View v, int handle, int state);

	void onStateChanged(View v, int handle, int state);
}
