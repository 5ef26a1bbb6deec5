/*
 * Returns the pager to idle once a snap or swipe has settled: it clears pageChangePending, sets
 * the null touch state, drops the shadows and reports rest.
 */
package com.zalvabex.common;

class ScrollEndRunnable implements Runnable {
    final PagedView2 pagedView;

    ScrollEndRunnable(PagedView2 pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public void run() {
        pagedView.pageChangePending = false;
        pagedView.touchState = PagedView2.TOUCH_STATE_NULL;
        pagedView.disableShadows();
        pagedView.onPagesRest();
    }
}
