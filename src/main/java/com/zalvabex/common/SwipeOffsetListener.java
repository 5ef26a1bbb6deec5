/*
 * On each animation frame, turns the animator's value into a fraction of the start-to-end span,
 * re-eases that fraction with the pager's quintic curve, and applies the result as the swiping
 * page's offset.
 */
package com.zalvabex.common;

import android.animation.ValueAnimator;

class SwipeOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    final PagedView2 pagedView;

    private final float delta;

    private final float startValue;

    SwipeOffsetListener(PagedView2 pagedView, float delta, float startValue) {
        this.pagedView = pagedView;
        this.delta = delta;
        this.startValue = startValue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float newOffset = (Float) animation.getAnimatedValue();
        // A zero span would divide by zero, so the raw value is used unchanged.
        if (delta != 0.0f) {
            // For example, with start 300 and delta −300, a value of 150 gives t = 0.5, eased to
            // 0.96875, for an offset of about 9.4.
            float t = (newOffset - startValue) / delta;
            newOffset = startValue + delta * pagedView.scrollInterpolator.getInterpolation(t);
        }
        pagedView.applySwipeOffset(pagedView.swipingPage, newOffset);
        pagedView.swipeOffset = newOffset;
    }
}
