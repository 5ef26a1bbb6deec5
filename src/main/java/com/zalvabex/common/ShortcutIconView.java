/*
 * A frame around one shortcut's icon that keeps no touch logic of its own. Every touch event is
 * forwarded to the parent, which decides what the gesture means.
 */
package com.zalvabex.common;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * One shortcut of a KeyguardShortcutView: holds the app's launch intent and its icon (a
 * ShortcutItemView, the first child), and hands its touches to the KeyguardShortcutView.
 */
public class ShortcutIconView extends FrameLayout {
    /**
     * Package-private, so classes in this package can set and read it directly; it stays null
     * until assigned.
     */
    Intent intent;

    public ShortcutIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cast requires the parent to be a KeyguardShortcutView; under any other parent this
        // throws ClassCastException.
        return ((KeyguardShortcutView) getParent()).onShortcutTouch(this, event);
    }
}
