/*
 * When the swipe-back animation ends, reports the end of swiping for the current swipingPage,
 * clears it, and schedules the pager's idle reset after 350 ms.
 */
package com.zalvabex.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwipeBackEndListener extends AnimatorListenerAdapter {
    final PagedView2 pagedView;

    SwipeBackEndListener(PagedView2 pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        pagedView.onEndSwiping(pagedView.swipingPage);
        pagedView.swipingPage = null;
        pagedView.postDelayed(pagedView.endMovingRunnable, 350);
    }
}
