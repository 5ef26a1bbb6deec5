/*
 * An ImageView with the three standard view constructors, so it can be built from code or inflated
 * from layout XML, with or without a default style.
 */
package com.zalvabex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A shortcut's icon; subclasses draw it their own way.
 */
public class ShortcutItemView extends ImageView {
    public ShortcutItemView(Context context) {
        super(context);
    }

    public ShortcutItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortcutItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
