/*
 * A plain FrameLayout with only the layout-inflation constructor (Context, AttributeSet) and no
 * behaviour of its own.
 */
package com.zalvabex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The top layer of the lockscreen layout, above the pages.
 */
public class DragLayer extends FrameLayout {
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
