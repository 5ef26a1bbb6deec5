/*
 * A FrameLayout subtype with only the inflation constructor, so layout XML can name it as its own
 * layer.
 */
package com.zalvabex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer of the lockscreen layout that holds the pages.
 */
public class UnlockLayer extends FrameLayout {
    public UnlockLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
