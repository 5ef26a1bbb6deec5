/*
 * Extends PagedView with a bottom padding of five times the paged_view_padding_bottom dimension.
 * Before each measure pass it adjusts the first child's PagedLayoutParams to the space left after
 * that padding. A fixed size larger than the space shrinks to fit it, and a match-parent size
 * below the child's minimum grows to that minimum. PagedView then measures with the adjusted
 * params.
 */
package com.zalvabex.common;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class PaddedPagedView extends PagedView {
    /**
     * Field initializers run after PagedView's constructor returns, so getContext() is already
     * usable here; the constructor then applies this value as bottom padding.
     */
    private int bottomPadding = this.getContext().getResources().getDimensionPixelSize(
            DimenIds.paged_view_padding_bottom) * 5;

    public PaddedPagedView(Context context, boolean usePageScrollWheel) {
        super(context, usePageScrollWheel);

        setPadding(0, 0, 0, bottomPadding);
    }

    private boolean isSpecialMeasureMode(int mode) {
        return mode == 1 || mode == 3;
    }

    // Clamps the first child's size to the available space, or raises it to its minimum size
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)getChildAt(0).getLayoutParams();
            if (lp instanceof PagedLayoutParams) {
                PagedLayoutParams pagedLp = (PagedLayoutParams)lp;
                int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                // The reserved padding is removed from the available height, e.g. a 1200 px spec
                // with 150 px padding leaves 1050 px.
                int heightSize = View.MeasureSpec.getSize(heightMeasureSpec) - bottomPadding;
                // These writes stay in the params, so once a width of 800 is cut to 600, a later
                // 1000 px spec does not restore 800.
                if (widthSize > 0 && pagedLp.width > 0 && widthSize < pagedLp.width) {
                    pagedLp.width = widthSize;
                } else if (widthSize > 0 && pagedLp.width == -1) {
                    // For measureMode 1 or 3 the minimum width is not enforced and the width stays
                    // match-parent.
                    if (widthSize < pagedLp.minWidth && !isSpecialMeasureMode(pagedLp.measureMode)) {
                        pagedLp.width = pagedLp.minWidth;
                    }
                } else if (widthSize > 0) {
                    int width = pagedLp.width;
                }

                if (heightSize > 0 && pagedLp.height > 0 && heightSize < pagedLp.height) {
                    pagedLp.height = heightSize;
                } else if (heightSize > 0 && pagedLp.height == -1) {
                    if (heightSize < pagedLp.minHeight) {
                        pagedLp.height = pagedLp.minHeight;
                    }
                } else if (heightSize > 0) {
                    int height = pagedLp.height;
                }
            }
        }
        // PagedView measures the child with the params as adjusted above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
