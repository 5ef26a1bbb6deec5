/*
 * After a page has been animated fully off screen, removes it from the pager and reports its
 * former index. It then pulls the scroll back inside 0 to getMaxScrollX, since the row is now one
 * page shorter, and finally ends the swipe and schedules the idle reset after 350 ms.
 */
package com.zalvabex.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SwipeOutEndListener extends AnimatorListenerAdapter {
    final PagedView2 pagedView;

    SwipeOutEndListener(PagedView2 pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (pagedView.swipingPage != null) {
            // The index is read before removeView, because removal shifts later pages down by one.
            int index = pagedView.indexOfPage(pagedView.swipingPage);
            pagedView.removeView(pagedView.swipingPage);
            pagedView.onPageRemoved(pagedView.swipingPage, index);
            // For example, with three pages at distance 1100, removing the last one while at 2200
            // leaves a maximum of 1100, so the scroll jumps back to 1100.
            if (pagedView.getScrollX() > pagedView.getMaxScrollX()) {
                pagedView.scrollTo(pagedView.getMaxScrollX(), 0);
            } else if (pagedView.getScrollX() < 0) {
                pagedView.scrollTo(0, 0);
            }
            pagedView.onEndSwiping(pagedView.swipingPage);
            pagedView.swipingPage = null;
            pagedView.postDelayed(pagedView.endMovingRunnable, 350);
        }
    }
}
