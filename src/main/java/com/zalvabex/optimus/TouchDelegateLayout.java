/*
 * Hands every touch it receives to a delegate view and returns the delegate's result as its own.
 */
package com.zalvabex.optimus;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TouchDelegateLayout extends FrameLayout {
    private View mDelegate;

    public TouchDelegateLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // setDelegate must have been called before the first touch arrives.
        return this.mDelegate.onTouchEvent(motionEvent);
    }

    public void setDelegate(View view) {
        this.mDelegate = view;
    }
}
