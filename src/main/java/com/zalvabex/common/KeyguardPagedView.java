/*
 * A PagedView2 that takes pages at full size and returns to page 0 on reset.
 */
package com.zalvabex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The lockscreen's pager; the controller adds the effect page to it.
 */
public class KeyguardPagedView extends PagedView2 {
    public KeyguardPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPage(View page) {
        // Every page fills the pager in both directions.
        addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Back to the first page, as the lockscreen opens.
     */
    public void reset() {
        setCurrentPage(0);
    }
}
