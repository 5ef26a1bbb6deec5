/*
 * Lays its children out as a horizontal row of pages and moves between them by changing its own
 * scroll X. A page that is held still can also be dragged up or down and flung away, which removes
 * it. Touch handling is a state machine kept in touchState: onInterceptTouchEvent engages on a
 * down near either edge, or after a wide horizontal move when edge-only scrolling is off.
 * onTouchEvent then drags, snaps through the OverScroller and computeScroll, or swipes one page
 * vertically. Swipe animators and the posted endMovingRunnable write back into the package-private
 * fields swipingPage, swipeOffset, touchState and pageChangePending. Subclasses choose full-screen
 * and swipeable pages and receive the protected hooks, which by default only log.
 */
package com.zalvabex.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * Each child view is one page, and a page's index is its child index.
 */
public abstract class PagedView2 extends ViewGroup {

    private static final String TAG = "PagedView";

    /**
     * Page currently dragged vertically, or null when no page is held. The animator listeners read
     * and clear it, and inside the swipe state onTouchEvent treats null as "direction of the next
     * move not yet decided".
     */
    View swipingPage;

    /**
     * Vertical translation last applied to swipingPage, in pixels, measured from startTouchY;
     * positive means the page has moved down.
     */
    float swipeOffset;

    /**
     * Insets read from the layout attributes and kept apart from the View's own padding.
     * onMeasure, onLayout and the page hit tests use them; full-screen pages ignore them.
     */
    protected int paddingLeft;

    protected int paddingTop;

    protected int paddingRight;

    protected int paddingBottom;


    private Context context;

    /**
     * Gap in pixels between neighbouring page slots; it is added to the viewport width to give the
     * scroll step between pages.
     */
    private int pageSpacing;

    /**
     * Drawable painted under each non-full-screen page while pages move; its own padding widens
     * the bounds past the page edges.
     */
    private Drawable pageShadow;

    /**
     * Drives the animated snap to a page after a drag; computeScroll reads its position each
     * frame.
     */
    private OverScroller scroller;

    /**
     * Finger position at the latest down. Later moves measure slop, hold and direction against it,
     * and the page under it is the one picked for swiping.
     */
    private float lastTouchX;

    private float lastTouchY;

    /**
     * Anchor of the current drag: where the finger was when scrolling or swiping began. Moves are
     * applied as offsets from it.
     */
    private float startTouchX;

    private float startTouchY;

    /**
     * Scroll X when the current horizontal drag began.
     */
    private int startScrollX;

    /**
     * Hold-to-swipe is armed while this is set. It is set by a down shortly after a snap, or by a
     * down that catches a snap close to its page. While set, a still hold longer than holdTime
     * starts a vertical swipe and the horizontal slop drops to swipeSlop. Starting a scroll, a
     * hold attempt or an up clears it.
     */
    private boolean countForSwipe;

    /**
     * elapsedRealtime at the latest down, in milliseconds, used by the hold test.
     */
    private long downTime;

    /**
     * This size and the two slops below are in dp; initAttributes multiplies them by the display
     * density, so at density 3 the 18 dp edge band becomes 54 px.
     */
    private int edgeWidth = 18;

    /**
     * Horizontal travel needed to start a drag from an unarmed down: 40 dp, which is 120 px at
     * density 3.
     */
    private int touchSlop = 40;

    /**
     * Smaller slop used while hold-to-swipe is armed. It is also the tolerance for catching a
     * snap, and 1.2 times it is the offset needed to resume a running swipe on a new down.
     */
    private int swipeSlop = 8;

    /**
     * Milliseconds a finger must stay down before a swipe can start without a clearly vertical
     * move.
     */
    private int holdTime = 400;

    /**
     * Vertical release speed, in pixels per second after density scaling, above which a release in
     * the offset's direction flings the page out.
     */
    private float swipeVelocityThreshold = 1200.0f;

    /**
     * When false, both touch methods return false at once and the pager ignores touches.
     */
    private boolean enablePageMoving = true;

    /**
     * While true, only a down within edgeWidth of either side engages the pager; when false, a
     * horizontal move of touchSlop from anywhere also starts a drag.
     */
    private boolean onlyScrollFromEdge = true;

    /**
     * Obtained once and reused for every gesture, then cleared after each up or cancel; it only
     * sees events that reach onTouchEvent.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();

    /**
     * Horizontal release speed, in pixels per second after scaling, above which an up counts as a
     * fling toward a neighbouring page.
     */
    private float minFlingVelocity = 500.0f;

    /**
     * Milliseconds for the page snap and for both the swipe-out and swipe-back animations.
     */
    private int snapDuration = 550;

    /**
     * Rubber-band constant for scrolling past either end: the further past the end, the smaller
     * each extra step.
     */
    private int overscrollDistance = 180;

    /**
     * Re-eases swipe offset animations in SwipeOffsetListener; the scroller gets its own instance
     * of the same curve.
     */
    Interpolator scrollInterpolator = new QuinticEaseOutInterpolator();

    /**
     * True from beginMoving until disableShadows; drawChild paints page shadows only while it is
     * set.
     */
    private boolean isMoving = false;

    private ValueAnimator swipeBackAnimator;

    private ValueAnimator swipeOutAnimator;

    /**
     * Shared reset posted after a snap or swipe settles. Each down handled by onTouchEvent removes
     * it, so a gesture in that window keeps the pager engaged.
     */
    Runnable endMovingRunnable = new ScrollEndRunnable(this);

    /**
     * True from the end of a snap until the reset runs or the next down arrives; a down while it
     * is set arms hold-to-swipe.
     */
    boolean pageChangePending;

    /**
     * Touch states. NULL is idle, with no interception; DOWN is engaged but not moving; SCROLLING
     * is a horizontal drag; SCROLLING_END is the snap animation; SWIPE is a vertical page drag or
     * a pending choice of direction.
     */
    static final int TOUCH_STATE_NULL = 0;

    private static final int TOUCH_STATE_DOWN = 1;

    private static final int TOUCH_STATE_SCROLLING = 2;

    private static final int TOUCH_STATE_SCROLLING_END = 3;

    private static final int TOUCH_STATE_SWIPE = 4;

    /**
     * Current touch state; ScrollEndRunnable sets it back to NULL from outside the class.
     */
    int touchState = TOUCH_STATE_NULL;

    public PagedView2(Context context) {
        super(context);
        // initAttributes reads this field for obtainStyledAttributes, so it must be assigned
        // before that call.
        this.context = context;
        this.initAttributes(null);
    }

    public PagedView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initAttributes(attrs);
    }

    public PagedView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initAttributes(attrs);
    }

    /**
     * Animates the offset from start to end over snapDuration. The update listener maps each value
     * onto the quintic curve and applies it to swipingPage, so swipingPage must stay set while the
     * animator runs.
     */
    private ValueAnimator createOffsetAnimator(float start, float end, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(snapDuration);
        animator.addListener(listener);
        animator.addUpdateListener(new SwipeOffsetListener(this, end - start, start));
        return animator;
    }

    /**
     * Hit-tests each page slot: slot i spans i × distance − scrollX horizontally and the padded
     * band vertically. With distance 1100 and scrollX 1100, x = 500 falls in slot 1. A point in no
     * slot, for example one in the top padding, yields page 0, which is null when there are no
     * pages.
     */
    private View findPageAt(float touchX, float touchY) {
        Rect rect = new Rect();
        int scrollX = getScrollX();
        for (int index = 0; index < getPageCount(); index++) {
            rect.left = getScrollPageDistance() * index - scrollX;
            rect.top = paddingTop;
            rect.right = rect.left + getScrollPageDistance();
            rect.bottom = getHeight() - paddingBottom;
            if (rect.contains((int) touchX, (int) touchY)) {
                return getPageAt(index);
            }
        }
        return getPageAt(0);
    }

    // vibrate, called when swipe on a page
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }

    /**
     * Creates the scroller, scales the dp and per-second constants by density (the ints are
     * truncated), then reads the paddings and page spacing from the styled attributes.
     */
    private void initAttributes(AttributeSet attrs) {
        scroller = new OverScroller(getContext(), new QuinticEaseOutInterpolator());
        float density = getContext().getResources().getDisplayMetrics().density;
        edgeWidth = (int) (edgeWidth * density);
        touchSlop = (int) (touchSlop * density);
        swipeSlop = (int) (swipeSlop * density);
        minFlingVelocity *= density;
        overscrollDistance = (int) (overscrollDistance * density);
        swipeVelocityThreshold *= density;
        // getIndex gives positions within the StyleableIds.PagedView array: 0 to 3 are the four
        // paddings and 4 is the page spacing. Attributes that are not given leave their fields at
        // 0.
        TypedArray custom = context.obtainStyledAttributes(attrs, StyleableIds.PagedView);
        for (int i = 0; i < custom.getIndexCount(); i++) {
            int index = custom.getIndex(i);
            switch (index) {
                case 0: {
                    paddingLeft = custom.getDimensionPixelSize(index, 0);
                    break;
                }
                
                case 1: {
                    paddingTop = custom.getDimensionPixelSize(index, 0);
                    break;
                }
                
                case 2: {
                    paddingRight = custom.getDimensionPixelSize(index, 0);
                    break;
                }
                
                case 3: {
                    paddingBottom = custom.getDimensionPixelSize(index, 0);
                    break;
                }
                
                case 4: {
                    pageSpacing = custom.getDimensionPixelSize(index, 0);
                    break;
                }
                
            }
        }
        custom.recycle();
        pageShadow = getContext().getResources().getDrawable(Drawables.keyguard_page_bouncer);
    }

    /**
     * Same slot test as findPageAt, but returns the index; a miss returns 0.
     */
    private int findPageIndexAt(float touchX, float touchY) {
        Rect rect = new Rect();
        int scrollX = getScrollX();
        int i=0;
        for (i = 0; i < getPageCount(); i++) {
            rect.left = getScrollPageDistance() * i - scrollX;
            rect.top = paddingTop;
            rect.right = rect.left + getScrollPageDistance();
            rect.bottom = getHeight() - paddingBottom;
            if (rect.contains((int) touchX, (int) touchY)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Moves the page by translation only, so its layout box stays where it is. Invalidating the
     * pager redraws the shadow, which follows the translation in drawChild.
     */
    void applySwipeOffset(View view, float offset) {
        view.setTranslationY(offset);
        invalidate();
        onPageSwipe(view, offset);
    }

    private int getPageWidth(int index) {
        return getPageAt(index).getMeasuredWidth();
    }

    private int getPageHeight(int index) {
        return getPageAt(index).getMeasuredHeight();
    }

    /**
     * Signed distance, in pages, of the scroll from the given page. For example, scrollX 1210 with
     * distance 1100 and page 1 gives 0.1, just past the page toward the next; a negative value
     * means the scroll is short of the page.
     */
    private float getScrollProgress(int page) {
        return (float) getScrollX() / getScrollPageDistance() - page;
    }

    /**
     * Hook called on every offset change, both from drags and from animation frames.
     */
    protected void onPageSwipe(View view, float offset) {
        LockscreenLog.info(TAG, "onPageSwipe(), page = " + view + ", offset = " + offset);
    }

    /**
     * Hook called after a swiped-out page is removed, with the index it had before removal.
     */
    protected void onPageRemoved(View v, int page) {
        LockscreenLog.info(TAG, "onPageRemoved(), page = " + v + ", order = " + page);
    }

    /**
     * Hook called when a snap finishes or is caught near its page, before the delayed idle reset.
     */
    protected void onEndMoving() {
        LockscreenLog.info(TAG, "onEndMoving()");
    }

    /**
     * Scroll X of the last page: 3 pages at distance 1100 give 2200. With no pages the result is
     * −distance.
     */
    int getMaxScrollX() {
        return getScrollPageDistance() * (getPageCount() - 1);
    }

    // rounds the scroll position to the nearest page index
    private int getPageIndexAtScroll(int scrollX) {
        // Uses the viewport width as the page step and adds or subtracts half of it before integer
        // division. At width 1080, scrollX 600 gives (540 + 600) / 1080 = 1, scrollX 500 gives 0,
        // and scrollX −300 gives −840 / 1080 = 0. The result is then clamped to the valid index
        // range.
        int scrollPageDistance = getViewportWidth();
        return Math.max(Math.min(
                (scrollX > 0 ? (scrollPageDistance / 2) + scrollX : scrollX - (scrollPageDistance / 2)) / scrollPageDistance, getPageCount() - 1), 0);
    }

    private int getScrollForPage(int page) {
        return page * getScrollPageDistance();
    }

    /**
     * Hook for an up that became neither a scroll nor a swipe, with the index of the page under
     * the finger.
     */
    protected void onPagesTapped(int pageIndex) {
        LockscreenLog.info(TAG, "onPagesTapped(), index = " + pageIndex);
    }

    /**
     * Subclasses return false to keep a page from being swiped vertically; this is checked before
     * any swipe starts.
     */
    protected boolean isSwipeable(View view) {
        return true;
    }

    /**
     * Setting isMoving and invalidating the pager and every page makes the next frame draw the
     * shadows.
     */
    private void enableShadows() {
        isMoving = true;
        invalidate();
        invalidatePages();
    }

    final void disableShadows() {
        isMoving = false;
        invalidate();
        invalidatePages();
    }

    private void invalidatePages() {
        int pageCount = getPageCount();
        for (int i = 0; i < pageCount; i++) {
            getPageAt(i).invalidate();
        }
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    /**
     * Horizontal step between page slots. With width 1080 and spacing 20 it is 1100, matching the
     * slot onLayout gives each page.
     */
    private int getScrollPageDistance() {
        return getViewportWidth() + pageSpacing;
    }

    protected void onBeginMoving() {
        LockscreenLog.info(TAG, "onBeginMoving()");
    }

    private int getViewportHeight() {
        return getMeasuredHeight();
    }

    /**
     * Subclasses return true for pages that fill the whole pager. Such pages skip the paddings in
     * measure and layout, get no shadow, and shorten the idle delay after a snap.
     */
    protected boolean isFullScreenPage(View view) {
        return false;
    }

    /**
     * Runs on each draw. While the scroller is active it applies the new X and invalidates so
     * another frame follows. When it stops after a snap, the state becomes DOWN rather than NULL,
     * so the pager keeps intercepting. The idle reset is then posted after 116 ms for a
     * full-screen current page, or after 350 ms otherwise.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        } else {
            if (touchState == TOUCH_STATE_SCROLLING_END) {
                pageChangePending = true;
                touchState = TOUCH_STATE_DOWN;
                notifyEndMoving();
                if (isFullScreenPage(getCurrentPage())) {
                    postDelayed(endMovingRunnable, 116);
                } else {
                    postDelayed(endMovingRunnable, 350);
                }
            }
        }
    }

    private int getViewportWidth() {
        return getMeasuredWidth();
    }

    /**
     * Linear search by identity; returns −1 when the view is not a page.
     */
    public int indexOfPage(View child) {
        for (int i = 0; i < getPageCount(); i++) {
            if (getPageAt(i) == child) {
                return i;
            }
        }
        return -1;
    }

    private void beginMoving() {
        enableShadows();
        onBeginMoving();
    }

    private void notifyEndMoving() {
        onEndMoving();
    }

    protected void onPagesRest() {
        LockscreenLog.info(TAG, "onPagesRest()");
    }

    /**
     * Paints the shadow just before each page so it sits underneath. With a shadow padding of 10
     * on each side and a page from 40 to 1040, the shadow spans 30 to 1050. It is shifted by the
     * page's translation, so it follows a swipe.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View view, long time) {
        if (isMoving && !isFullScreenPage(view)) {
            Rect rect = new Rect();
            pageShadow.getPadding(rect);
            Drawable drawable = pageShadow;
            int left = (int) (view.getLeft() + view.getTranslationX() - rect.left);
            int top = (int) (view.getTop() + view.getTranslationY() - rect.top);
            int right = (int) (view.getRight() + view.getTranslationX() + rect.right);
            float bottom = view.getBottom() + view.getTranslationY();
            drawable.setBounds(left, top, right, (int) (bottom + rect.bottom));
            pageShadow.draw(canvas);
        }
        return super.drawChild(canvas, view, time);
    }

    protected void onUserInteract() {
        LockscreenLog.info(TAG, "onUserInteract()");
    }

    protected void onStartSwiping(View view) {
        LockscreenLog.info(TAG, "onStartSwiping(), page = " + view);
    }

    protected void onEndSwiping(View view) {
        LockscreenLog.info(TAG, "onEndSwiping(), page = " + view);
    }

    /**
     * Truncating division picks the slot that starts at or before scrollX, so 1650 / 1100 gives
     * page 1. A scroll of −distance or less, or one beyond the last slot, gives null.
     * computeScroll passes the result straight to isFullScreenPage, which can therefore receive
     * null.
     */
    protected View getCurrentPage() {
        int index = getScrollX() / getScrollPageDistance();
        if (index >= 0 && index < getPageCount()) {
            return getPageAt(index);
        }
        return null;
    }

    public int getPageCount() {
        return getChildCount();
    }

    /**
     * Decides whether the pager takes the gesture from its children. Only an idle pager examines
     * the event; once any state is set, it intercepts everything until the state returns to NULL.
     * With no pages, or with moving disabled, it never intercepts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean flag = true;
        if (getPageCount() <= 0 || !enablePageMoving) {
            flag = false;
        } else {
            if (touchState == TOUCH_STATE_NULL) {
                int action = event.getAction();
                float touchX = event.getX();
                float touchY = event.getY();
                if (action == MotionEvent.ACTION_DOWN) {
                    touchState = TOUCH_STATE_NULL;
                    // A down engages only inside the edge bands [0, edgeWidth] and [width −
                    // edgeWidth, width]. At width 1080 with a 54 px edge, x = 30 and x = 1050
                    // qualify, but x = 500 does not.
                    if ((touchX > edgeWidth || touchX < 0.0f)
                            && (touchX < getViewportWidth() - edgeWidth || touchX > getViewportWidth())) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                    if (flag) {
                        touchState = TOUCH_STATE_DOWN;
                    }
                    // Recorded even when the down does not engage, so the touchSlop test below
                    // measures from this down.
                    lastTouchX = touchX;
                } else if (!onlyScrollFromEdge) {
                    // Reached for non-down events while idle, and only when edge-only scrolling is
                    // off: a horizontal move of at least touchSlop from the down starts a drag
                    // immediately.
                    if (Math.abs(touchX - lastTouchX) < touchSlop) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                    if (flag) {
                        touchState = TOUCH_STATE_SCROLLING;
                        startTouchX = touchX;
                        startTouchY = touchY;
                        startScrollX = getScrollX();
                        LockscreenLog.info(TAG, "mStartTouchX = " + startTouchX + ", mStartScrollX = " + startScrollX);
                        beginMoving();
                        countForSwipe = false;
                    }
                }
            }
            // The return value is simply whether a state is now set, whatever the branches above
            // decided.
            flag = touchState != TOUCH_STATE_NULL;
        }
        return flag;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Non-full-screen pages get paddingLeft before them and paddingRight plus pageSpacing
        // after. With width 1080, paddings of 40 and spacing 20, a page is 1000 wide and its slot
        // is 1100, equal to getScrollPageDistance. Full-screen pages drop both paddings but keep
        // the same slot, so the scroll math stays aligned. Pages are placed from the pager's own
        // origin, not from l and t (its place in its parent).
        int childLeft = paddingLeft;
        for (int i = 0; i < getPageCount(); i++) {
            View page = getPageAt(i);
            if (isFullScreenPage(page)) {
                childLeft -= paddingLeft;
            }
            int childTop = isFullScreenPage(page) ? 0 : paddingTop;
            // Sizes come from onMeasure, so layout depends on measure having run with the same
            // paddings.
            page.layout(childLeft, childTop, childLeft + getPageWidth(i), childTop + getPageHeight(i));
            childLeft = childLeft + getPageWidth(i) + paddingRight + pageSpacing + paddingLeft;
            if (isFullScreenPage(page)) {
                childLeft -= paddingRight;
            }
        }
    }

    /**
     * Non-full-screen pages share one exact spec: the pager's size minus the paddings, so width
     * 1080 with paddings of 40 gives 1000. Full-screen pages get the pager's own specs unchanged.
     * The pager takes the spec sizes as its own size, whatever their mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthLessLeftPadding = width - this.paddingLeft;
        int pageWidth = widthLessLeftPadding - this.paddingRight;
        int pageHeight = (height - this.paddingTop) - this.paddingBottom;
        int pageCount = getPageCount();
        
        int pageWidthMeasureSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
        int pageHeightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < pageCount; i++) {
            View page = getPageAt(i);
            page.measure(isFullScreenPage(page) ? widthMeasureSpec : pageWidthMeasureSpec, isFullScreenPage(page) ? heightMeasureSpec : pageHeightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Runs the gesture once the pager is engaged. It returns false when idle or disabled, so the
     * event is not consumed. While a swipe-out animation runs, events are ignored but still
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rtn = true;
  
        if (touchState == TOUCH_STATE_NULL || !enablePageMoving) {
            return false;
        }
        
        if (swipeOutAnimator == null || !swipeOutAnimator.isRunning()) {
            velocityTracker.addMovement(event);
            int action = event.getAction();
            float touchX = event.getX();
            float touchY = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // A down records the reference point and time that every later slop, hold and
                    // page test uses.
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                    downTime = SystemClock.elapsedRealtime();
                    LockscreenLog.info(TAG, "ACTION_DOWN, state = " + touchState);
                    switch (touchState) {
                        case TOUCH_STATE_DOWN: {
                            // A down that arrives while the post-snap reset is still pending arms
                            // hold-to-swipe.
                            if (pageChangePending) {
                                countForSwipe = true;
                            }
                            pageChangePending = false;
                            break;
                        }
                
                        case TOUCH_STATE_SCROLLING_END: {
                            // Catches a snap in flight: stops it and compares the scroll with the
                            // slot of the page under the finger. Within swipeSlop, the pager
                            // settles on that page and arms hold-to-swipe; otherwise dragging
                            // continues from where the scroll stopped.
                            scroller.forceFinished(true);
                            int newScrollX = getScrollForPage(findPageIndexAt(lastTouchX, lastTouchY));
                            if (Math.abs(newScrollX - getScrollX()) < swipeSlop) {
                                touchState = TOUCH_STATE_DOWN;
                                scrollTo(newScrollX, 0);
                                countForSwipe = true;
                                notifyEndMoving();
                            } else {
                                touchState = TOUCH_STATE_SCROLLING;
                                startTouchX = touchX;
                                startTouchY = touchY;
                                startScrollX = getScrollX();
                            }
                            break;
                        }
                        
                        case TOUCH_STATE_SWIPE: {
                            // A down during a swipe animation cancels it. If the page is out by
                            // more than 1.2 × swipeSlop, the swipe resumes. Otherwise the page
                            // returns to offset 0 and swipingPage is cleared, leaving the state
                            // SWIPE with no page, so the next move chooses a direction.
                            if (swipingPage != null) {
                                View tempPage = swipingPage;
                                if (swipeBackAnimator != null) {
                                    swipeBackAnimator.cancel();
                                }
                                if (swipeOutAnimator != null) {
                                    swipeOutAnimator.cancel();
                                }
                                LockscreenLog.info(TAG, "ACTION_DOWN: TOUCH_STATE_SWIPE, mSwipeOffset = " + 
                                                    this.swipeOffset + ", mTouchSwipeSlop * 1.2f = " + swipeSlop * 1.2f);
                                if (Math.abs(this.swipeOffset) > swipeSlop * 1.2f) {
                                    // Keeps the offset continuous: with offset 100 and a down at y
                                    // 500, startTouchY becomes 400, so a move to 520 gives an
                                    // offset of 120.
                                    startTouchY = touchY - this.swipeOffset;
                                    swipingPage = findPageAt(lastTouchX, lastTouchY);
                                } else {
                                    applySwipeOffset(tempPage, 0.0f);
                                    onEndSwiping(swipingPage);
                                    swipingPage = null;
                                }
                            }
                            break;
                        }
                    }
                    // Cancels any pending idle reset so the state set above survives this gesture.
                    removeCallbacks(endMovingRunnable);
                    onUserInteract();
                    break;
                    
                }
                case MotionEvent.ACTION_MOVE: {
                    boolean xMoved;
                    switch (touchState) {
                        case TOUCH_STATE_DOWN: {
                            // The slop is touchSlop normally and swipeSlop while hold-to-swipe is
                            // armed, which is 120 px against 24 px at density 3. An armed hold
                            // must therefore stay nearly still.
                            if (Math.abs(touchX - lastTouchX) >= (!countForSwipe ? touchSlop : swipeSlop)) {
                                xMoved = true;
                            } else {
                                xMoved = false;
                            }
                            LockscreenLog.info(TAG, "ACTION_MOVE, state = TOUCH_STATE_DOWN, mCountForSwipe = " + countForSwipe + ", xMoved = " + xMoved);
                            if (xMoved) {
                                touchState = TOUCH_STATE_SCROLLING;
                                startTouchX = touchX;
                                startTouchY = touchY;
                                startScrollX = getScrollX();
                                LockscreenLog.info(TAG, "mStartTouchX = " + startTouchX + ", mStartScrollX = " + startScrollX);
                                beginMoving();
                                countForSwipe = false;
                                break;
                            } else if (countForSwipe &&
                                    Math.abs(touchX - lastTouchX) < swipeSlop && 
                                    SystemClock.elapsedRealtime() - downTime > holdTime) {
                                // Held still past holdTime while armed, so the page under the down
                                // point is tried. Arming is cleared either way, giving at most one
                                // attempt per arm. If isSwipeable rejects the page, the previous
                                // swipingPage stays in place.
                                View oldPage = swipingPage;
                                swipingPage = findPageAt(lastTouchX, lastTouchY);
                                countForSwipe = false;
                                if (isSwipeable(swipingPage)) {
                                    vibrate();
                                    touchState = TOUCH_STATE_SWIPE;
                                    startTouchX = touchX;
                                    startTouchY = touchY;
                                    swipeOffset = 0.0f;
                                    onStartSwiping(swipingPage);
                                } else {
                                    swipingPage = oldPage;
                                }
                            }
                            break;
                        }
                        
                        case TOUCH_STATE_SCROLLING: {
                            // A finger moving left gives a positive delta and scrolls toward later
                            // pages.
                            int delta = (int) (startTouchX - touchX);
                            int newScrollX = startScrollX + delta;
                            int scrollMax = getMaxScrollX();
                            if (newScrollX >= 0 && newScrollX <= scrollMax) {
                                // normal case
                            } else {
                                if (newScrollX < 0) {
                                    // Before the first page, the step is scaled by
                                    // overscrollDistance / (overscrollDistance + distance past 0).
                                    // With 540 px overscroll, a start of 0 and a 300 px pull,
                                    // delta becomes −300 × 540 / 840 = −192, so scrollX is −192.
                                    delta = (int) ((float) overscrollDistance / (overscrollDistance - newScrollX) * delta);
                                    newScrollX = startScrollX + delta;
                                } else {
                                    // Past the last page, the same damping uses the distance
                                    // beyond getMaxScrollX: with start and max both 2200 and delta
                                    // 300, the step becomes 300 × 540 / 840 = 192.
                                    delta = (int) ((float) overscrollDistance / (overscrollDistance + newScrollX - scrollMax) * delta);
                                    newScrollX = startScrollX + delta;
                                }
                            }
                            LockscreenLog.info(TAG, "TOUCH_STATE_SCROLLING: dx = " + delta + ", newScrollX = " + newScrollX);
                            scrollTo(newScrollX, 0);
                            break;
                        }
                        
                        case TOUCH_STATE_SWIPE: {
                            if (swipingPage != null) {
                                // The offset follows the finger vertically from startTouchY;
                                // positive moves the page down.
                                swipeOffset = touchY - startTouchY;
                                applySwipeOffset(swipingPage, swipeOffset);
                                break;
                            } else {
                                // No page is held yet because the last down cancelled a small
                                // swipe, so both offsets are measured from that down.
                                float xOffset = Math.abs(touchX - lastTouchX);
                                float yOffset = Math.abs(touchY - lastTouchY);
                                LockscreenLog.info(TAG, "ACTION_MOVE: TOUCH_STATE_SWIPE, xOffset = " + xOffset + ", yOffset = " + yOffset);
                                long time = SystemClock.elapsedRealtime();
                                // A mostly vertical move (y more than 1.5 × x), or a hold past
                                // holdTime, over a swipeable page starts a new swipe; the state is
                                // already SWIPE. Otherwise, a move with both offsets nonzero
                                // becomes a horizontal drag. A move with either offset exactly
                                // zero leaves the choice open.
                                if ((yOffset > 1.5f * xOffset || 
                                        time - downTime > holdTime)
                                        && isSwipeable(findPageAt(lastTouchX, lastTouchY))) {
                                    // up or down move
                                    startTouchX = touchX;
                                    startTouchY = touchY;
                                    swipeOffset = 0.0f;
                                    swipingPage = findPageAt(lastTouchX, lastTouchY);
                                    onStartSwiping(swipingPage);
                                } else if (xOffset != 0.0f && yOffset != 0.0f) {
                                    // left or right move
                                    touchState = TOUCH_STATE_SCROLLING;
                                    startTouchX = touchX;
                                    startTouchY = touchY;
                                    startScrollX = getScrollX();
                                    beginMoving();
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
                
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    switch (touchState) {
                        // An up without movement is a tap: the pager goes idle, shadows turn off,
                        // and the rest and tap hooks get the page under the up point.
                        case TOUCH_STATE_DOWN: {
                            touchState = TOUCH_STATE_NULL;
                            if (isMoving) {
                                disableShadows();
                            }
                            onPagesRest();
                            onPagesTapped(findPageIndexAt(touchX, touchY));
                            if (countForSwipe) {
                                countForSwipe = false;
                            }
                            break;
                        }
                    
                        case TOUCH_STATE_SCROLLING: {
                            // scrolling end, align edge
                            int centerPageIndex = getPageIndexAtScroll(getScrollX());
                            // Velocities are in pixels per second.
                            velocityTracker.computeCurrentVelocity(1000);
                            float vx = velocityTracker.getXVelocity();
                            float vy = velocityTracker.getYVelocity();
                            LockscreenLog.info(TAG, "ACTION_UP, vx = " + vx + ", vy = " + vy);
                            int nextPageIndex = centerPageIndex;
                            // A fling needs a horizontal speed above minFlingVelocity that also
                            // exceeds the vertical speed; otherwise the nearest page wins.
                            if (Math.abs(vx) > minFlingVelocity && 
                                    Math.abs(vy) < Math.abs(vx)) {
                                // A finger moving right heads to earlier pages, going back one
                                // only if the scroll sits before the nearest page. For example, at
                                // width 1080, spacing 20 and scrollX 1000, the nearest page is
                                // (540 + 1000) / 1080 = 1 and the progress is 1000 / 1100 − 1 ≈
                                // −0.09, so the target is page 0.
                                if (vx > 0.0f && 
                                        centerPageIndex > 0) {
                                    float scrollProgress = getScrollProgress(centerPageIndex);
                                    LockscreenLog.info(TAG, "centerPageIndex = " + centerPageIndex + ", scrollProgress = " +
                                                    scrollProgress);
                                    if (scrollProgress < 0.0f) {
                                        nextPageIndex = centerPageIndex - 1;
                                    } else {
                                        nextPageIndex = centerPageIndex;
                                    }
                                } else if (vx < 0.0f && 
                                        centerPageIndex < getPageCount() - 1) {
                                    // Mirror case for a left fling: the pager goes forward one
                                    // page when the scroll is already past the nearest page.
                                    float scrollProgress = getScrollProgress(centerPageIndex);
                                    LockscreenLog.info(TAG, "centerPageIndex = " + centerPageIndex + ", scrollProgress = " +
                                                    scrollProgress);
                                    if (scrollProgress > 0.0f) {
                                        nextPageIndex = centerPageIndex + 1;
                                    } else {
                                        nextPageIndex = centerPageIndex;
                                    }
                                } else {
                                    nextPageIndex = centerPageIndex;
                                }
                            }
                            LockscreenLog.info(TAG, "ACTION_UP, centerPageIndex = " + centerPageIndex + ", nextPageIndex = " + nextPageIndex);
                            int scrollX = getScrollX();
                            int newScrollX = getScrollForPage(nextPageIndex);
                            // Animates from the current scroll to the target slot; setting
                            // SCROLLING_END and invalidating lets computeScroll drive the frames
                            // and finish the gesture.
                            scroller.startScroll(scrollX, 0, newScrollX - scrollX, 0, snapDuration);
                            touchState = TOUCH_STATE_SCROLLING_END;
                            invalidate();
                            break;
                        }
                    
                        case TOUCH_STATE_SWIPE: {
                            if (countForSwipe) {
                                countForSwipe = false;
                            }
                            if (swipingPage != null) {
                                velocityTracker.computeCurrentVelocity(1000);
                                float vy = velocityTracker.getYVelocity();
                                // The page flies out if it is dragged past half the height, or if
                                // it is released faster than the threshold in the direction it is
                                // already offset. Because && binds tighter than ||, the speed path
                                // needs both of its tests. Flying out animates to ±height;
                                // otherwise the page animates back to 0.
                                if (Math.abs(swipeOffset) > getViewportHeight() / 2 || 
                                        Math.abs(vy) > swipeVelocityThreshold && 
                                        (vy * swipeOffset > 0.0f)) {
                                    swipeOutAnimator = createOffsetAnimator(
                                                swipeOffset, swipeOffset > 0.0f ? getViewportHeight() : -getViewportHeight(), 
                                                new SwipeOutEndListener(this));
                                    swipeOutAnimator.start();
                                } else {
                                    swipeBackAnimator = createOffsetAnimator(swipeOffset, 0.0f, new SwipeBackEndListener(this));
                                    swipeBackAnimator.start();
                                }
                            } else {
                                // No page was chosen yet, so the up is handled as a tap.
                                touchState = TOUCH_STATE_NULL;
                                if (isMoving) {
                                    disableShadows();
                                }
                                onPagesRest();
                                onPagesTapped(findPageIndexAt(touchX, touchY));
                            }
                            break;
                        }
                    }
                    // Clears the shared tracker so the next gesture starts with no history.
                    velocityTracker.clear();
                    break;
                }
            }
        }       
        return rtn;
    }

    /**
     * Jumps without animation or range check, turning any index into its slot scroll.
     */
    public void setCurrentPage(int pageIndex) {
        scrollTo(getScrollForPage(pageIndex), 0);
    }

    /**
     * Disabling makes the pager ignore touches even mid-gesture; the touch state itself is left
     * unchanged.
     */
    protected void setEnablePageMoving(boolean isEnale) {
        enablePageMoving = isEnale;
    }

    /**
     * Affects only the move test in onInterceptTouchEvent; the edge test on a down always applies.
     */
    public void setOnlyScrollFromEdge(boolean onlyScrollFromEdged) {
        onlyScrollFromEdge = onlyScrollFromEdged;
    }

}
