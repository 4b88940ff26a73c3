/*
 * Hosts a content view with a refresh header fixed behind it and a load view attached below it,
 * and moves them vertically as the user pulls. PtrIndicator2 holds the offset, where positive
 * means pulled down and negative means pulled up. onInterceptTouchEvent takes over a drag once it
 * passes touch slop in a direction the subclass allows. onTouchEvent feeds damped finger moves to
 * movePull, which clamps them and calls offsetContent; offsetContent moves the views and advances
 * status from INIT through PREPARE to REFRESHING or LOADING, then COMPLETE, then INIT. On release,
 * AutoScroller animates to the trigger point or back to zero through the same movePull path.
 */
package com.iqiyi.basefinance.widget.ptr.handler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.iqiyi.basefinance.widget.ptr.recycler.FloatUtils2;

import java.util.ArrayList;
import java.util.List;

import app.resources.StyleableIds;

public abstract class PtrAbstractLayout2<T extends View> extends FrameLayout implements PtrView {

    /**
     * Shared with uiHandler and AutoScroller; every offset change goes through movePull so
     * lastOffset, currentOffset and the view positions stay in step.
     */
    public PtrIndicator2 indicator;
    /**
     * startRefreshing and startLoading compare ordinals, so the declaration order of PtrStatus is
     * part of the logic.
     */
    public PtrStatus status = PtrStatus.PTR_STATUS_INIT;
    /**
     * Finger Y when either pull direction was possible at down, reset to the crossing point once
     * dragging starts; onInterceptTouchEvent measures slop from it.
     */
    private float downY;
    /**
     * Limits the synthetic event sent to the content view to one per gesture; cleared on up,
     * cancel and detach.
     */
    private boolean cancelSent = false;
    /**
     * Pointer whose Y drives the pull; while it is -1 or gone, findPointerIndex returns -1 and the
     * move handlers bail out.
     */
    private int activePointerId = -1;
    private int touchSlop;
    /**
     * Subtracted from the content view's bottom edge in layoutChildren.
     */
    protected int loadOffset = 0;
    /**
     * Read only by finishRelease, which reruns onRelease after an auto-scroll ends if this is set
     * and the view is still displaced.
     */
    protected boolean pendingUpdate = false;
    protected boolean isPreparing = false;
    protected boolean refreshEnable = true;
    public boolean loadAuto = false;
    public boolean pullLoadEnable = true;
    /**
     * Returned by onInterceptTouchEvent, so once set the parent keeps routing the gesture to
     * onTouchEvent.
     */
    protected boolean isDragging = false;
    private AutoScroller scroller;
    /**
     * Runs completeRefreshWithMessage with its stored arguments; removed from the queue on detach
     * so it cannot fire afterwards.
     */
    private RefreshTask refreshRunnable = new RefreshTask();
    protected View refreshHeader;
    public View loadView;
    public T contentView;
    protected PtrUIHandlerHolder uiHandler;
    /**
     * Laid out at the top padding and margin without the pull offset, and only while a content
     * view exists.
     */
    private List<View> extraViews = new ArrayList<>();
    /**
     * When set and it consumes an event, dispatchTouchEvent returns true without passing the event
     * to this layout's own handling, except for ACTION_DOWN.
     */
    private View touchChild;

    public PtrAbstractLayout2(Context context) {
        this(context, null);
    }

    public PtrAbstractLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrAbstractLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicator = new PtrIndicator2();
        uiHandler = new PtrUIHandlerHolder();
        // uiHandler receives the indicator here, so the indicator must be created first.
        uiHandler.onUISetup(this, indicator);
        this.scroller = new AutoScroller(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.initAttributes(context, attrs, defStyleAttr, 0);
    }

    public PtrAbstractLayout2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        indicator = new PtrIndicator2();
        uiHandler = new PtrUIHandlerHolder();
        uiHandler.onUISetup(this, indicator);
        this.scroller = new AutoScroller(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Missing attributes fall back to load enabled, auto-load off and refresh enabled.
        TypedArray arr = context.obtainStyledAttributes(attrs, StyleableIds.PtrAbstractLayout, defStyleAttr, defStyleRes);
        if (arr != null) {
            pullLoadEnable = arr.getBoolean(StyleableIds.PtrAbstractLayout_load_enable, true);
            loadAuto = arr.getBoolean(StyleableIds.PtrAbstractLayout_load_auto, false);
            refreshEnable = arr.getBoolean(StyleableIds.PtrAbstractLayout_refresh_enable, true);
            arr.recycle();
        }

    }

    /**
     * The limit is at least the view height and always exceeds both trigger offsets by at least
     * one, so a trigger point can always be reached. Height 800, refresh 150, load 100 gives 800;
     * height 0 before layout with refresh 150 gives 151.
     */
    private float getMaxPullOffset() {
        return Math.max(getHeight(), Math.max(indicator.getLoadOffset() + 1,
                indicator.getRefreshOffset() + 1));
    }

    /**
     * Only the content view and the load view follow the pull offset here. The header and the
     * extra views stay at the top, so the header is revealed from behind the content, which the
     * setters bring to the front.
     */
    private void layoutChildren() {
        int offset = indicator.getCurrentOffset();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int left, top, right, bottom;
        if (refreshHeader != null) {
            MarginLayoutParams lp = (MarginLayoutParams) refreshHeader.getLayoutParams();
            left = paddingLeft + lp.leftMargin;
            top = paddingTop + lp.topMargin;
            right = left + refreshHeader.getMeasuredWidth();
            bottom = top + refreshHeader.getMeasuredHeight();
            refreshHeader.layout(left, top, right, bottom);
        }
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            left = paddingLeft + lp.leftMargin;
            // With offset 120, the content top sits 120 pixels below its resting position, which
            // keeps layout passes consistent with offsetTopAndBottom moves.
            top = paddingTop + lp.topMargin + offset;
            right = left + contentView.getMeasuredWidth();
            bottom = top + contentView.getMeasuredHeight() - loadOffset;
            contentView.layout(left, top, right, bottom);
        }
        if (loadView != null && contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            left = paddingLeft + lp.leftMargin;
            // Placed right under the content's current bottom, so it follows the content as the
            // content moves.
            top = contentView.getBottom() + lp.topMargin;
            right = left + loadView.getMeasuredWidth();
            bottom = top + loadView.getMeasuredHeight();
            loadView.layout(left, top, right, bottom);
        }

        if (contentView != null) {
            for (View child : extraViews) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                left = paddingLeft + lp.leftMargin;
                top = paddingTop + lp.topMargin;
                right = left + child.getMeasuredWidth();
                bottom = top + child.getMeasuredHeight();
                child.layout(left, top, right, bottom);
            }
        }

    }


    /**
     * Acts only in PREPARE, REFRESHING or LOADING. It snaps in 500 ms to refreshOffset when pulled
     * down at or past it, or to -loadOffset when pulled up at or past it, if that direction is
     * enabled. The result tells onRelease whether a scroll was started.
     */
    private boolean tryAutoScroll() {
        if (status != PtrStatus.PTR_STATUS_COMPLETE && status != PtrStatus.PTR_STATUS_INIT) {
            if (indicator.isRefreshPosition() && indicator.isPullingDown() && refreshEnable) {
                scroller.smoothScrollTo(indicator.getRefreshOffset(), 500);
                return true;
            }

            if (indicator.isLoadPosition() && indicator.isPullingUp() && pullLoadEnable) {
                scroller.smoothScrollTo(-indicator.getLoadOffset(), 500);
                return true;
            }
        }

        return false;
    }

    /**
     * With animate set, an upward pull that has loading enabled returns in 1 ms, which is
     * effectively a jump. Every other case animates over 500 ms.
     */
    protected void scrollBack(boolean animate) {
        if (indicator.isPullingUp() && pullLoadEnable && animate) {
            scroller.smoothScrollTo(0, 1);
        } else {
            scroller.smoothScrollTo(0, 500);
        }
    }

    /**
     * Only starts from INIT. It clears the indicator, marks PREPARE and scrolls toward -loadOffset
     * over 200 ms. Those moves arrive with touching false, which lets offsetContent start loading
     * or refreshing once the trigger is crossed. If the target equals the current offset,
     * smoothScrollTo does nothing.
     */
    public void autoRefresh() {
        if (status != PtrStatus.PTR_STATUS_INIT) {
            return;
        } else {
            status = PtrStatus.PTR_STATUS_PREPARE;
            isPreparing = true;
            indicator.reset();
            uiHandler.onUIReset();
            scroller.smoothScrollTo(-indicator.getLoadOffset(), 200);
        }
    }

    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // ViewGroup replaces any other params through generateLayoutParams, so every child ends up
        // with PtrLayoutParams, which are MarginLayoutParams as layoutChildren expects.
        return p != null && p instanceof PtrAbstractLayout2.PtrLayoutParams;
    }

    /**
     * PREPARE snaps to a trigger point if one was passed, otherwise it returns to zero. REFRESHING
     * and LOADING only snap back to their trigger point and otherwise stay where the finger left
     * them. INIT and COMPLETE return to zero.
     */
    protected void onRelease() {
        switch (status) {
            case PTR_STATUS_PREPARE:
                if (!tryAutoScroll()) {
                    scrollBack(false);
                }
                break;
            case PTR_STATUS_REFRESHING:
            case PTR_STATUS_LOADING:
                tryAutoScroll();
                break;
            default:
                scrollBack(true);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Sees every event before interception, so finger state is kept up to date even when a
        // child handles the gesture.
        int action = MotionEventCompat.getActionMasked(event);
        int index = MotionEventCompat.getActionIndex(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //down
                this.activePointerId = event.getPointerId(index);
                indicator.onPressTouch();
                // A new finger stops any running auto-scroll so the user takes over from the
                // current offset; abortScroll may run finishRelease first.
                scroller.abortScroll();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.activePointerId = event.getPointerId(index);
                indicator.onPressTouch();
                scroller.abortScroll();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelSent = false;
                isDragging = false;
                indicator.releaseTouch();
                if (indicator.hasOffset()) {
                    // Release logic is needed only when the view is displaced; at offset zero
                    // there is nothing to animate.
                    onRelease();
                }

                break;
        }

        if (this.touchChild != null && this.touchChild.dispatchTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return super.dispatchTouchEvent(event);
            } else {
                return true;
            }

        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    protected void startLoading() {
        // Ordinal check: REFRESHING (2) may still switch to LOADING (3), but LOADING and COMPLETE
        // return early, so onLoad fires at most once per cycle.
        if (status.ordinal() >= PtrStatus.PTR_STATUS_LOADING.ordinal()) {
            return;
        }

        status = PtrStatus.PTR_STATUS_LOADING;
        uiHandler.onUIRefreshBegin();
        if (refreshListener != null) {
            refreshListener.onLoad();
        }
    }

    protected void startRefreshing() {
        // Returns for REFRESHING, LOADING and COMPLETE, so onRefresh fires at most once until
        // status returns to INIT or PREPARE.
        if (status.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal()) {
            return;
        }

        status = PtrStatus.PTR_STATUS_REFRESHING;

        uiHandler.onUIRefreshBegin();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Invoked when an auto-scroll ends, so a release decision deferred through pendingUpdate is
     * applied once the animation stops.
     */
    protected void finishRelease() {
        if (indicator.hasOffset() && pendingUpdate) {
            onRelease();
            pendingUpdate = false;
        }

    }

    /**
     * Subclasses report whether the content may be dragged to a negative offset; both checks gate
     * interception and onTouchEvent moves.
     */
    protected abstract boolean canPullUp();

    protected abstract boolean canPullDown();

    public T getContentView() {
        return contentView;
    }

    public View getLoadView() {
        return loadView;
    }

    public View getRefreshHeader() {
        return refreshHeader;
    }

    public PtrStatus getStatus() {
        return status;
    }


    /**
     * Completes with an empty message and no animation.
     */
    public final void refreshComplete() {
        completeRefresh("");
    }

    protected void reset() {
        // Does nothing while displaced. For PREPARE and COMPLETE, offsetContent calls it again
        // when a later move reaches zero, which finishes the cycle.
        if (indicator.isAtStart()) {
            uiHandler.onUIRefreshComplete();
            status = PtrStatus.PTR_STATUS_INIT;
            isPreparing = false;
            isDragging = false;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops animation and pending completion, then forces INIT and zero offset without
        // notifying uiHandler, so a reattached view starts clean.
        super.onDetachedFromWindow();
        if (scroller != null) {
            scroller.stopScroll();
        }

        if (refreshRunnable != null) {
            removeCallbacks(refreshRunnable);
        }
        pendingUpdate = false;
        isPreparing = false;
        isDragging = false;
        downY = 0;
        cancelSent = false;
        status = PtrStatus.PTR_STATUS_INIT;
        indicator.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        int index = MotionEventCompat.getActionIndex(event);
        switch (action) {
            // If the view is already displaced, it intercepts at once so a pull in progress keeps
            // going. Otherwise the finger must move past touch slop in an allowed direction: with
            // slop 8, a 10-pixel downward move intercepts if canPullDown is true.
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex >= event.getPointerCount() || pointerIndex < 0) {
                    break;
                }
                if (!indicator.isAtStart()) {
                    return true;
                }
                float y = event.getY(pointerIndex);
                float diff = y - downY;
                boolean goDown = diff > (float) touchSlop && canPullDown();
                boolean goUp = diff < -(float) touchSlop && canPullUp();
                boolean b = goDown || goUp;
                if (indicator.isAtStart() && b) {
                    downY = y;
                    isDragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Stops ancestors such as scrolling containers from taking the gesture
                        // once the pull has started.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(index);
                // Records the start point only when some pull is possible, so downY stays
                // unchanged for content that cannot be pulled.
                if (canPullUp() || canPullDown()) {
                    downY = event.getY(index);
                    isDragging = false;
                }
                break;
        }
        return isDragging;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
        // Recomputing the limit after each layout also rescales the damping steps that
        // PtrIndicator2 derives from it.
        indicator.setMaxOffset(getMaxPullOffset());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout measures every child first; the header, content and load view are then
        // measured again with this layout's own rules.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (refreshHeader != null) {
            measureChildWithMargins(refreshHeader, widthMeasureSpec, 0,
                    heightMeasureSpec, 0);
        }

        if (contentView != null) {
            measureContent(contentView, widthMeasureSpec, heightMeasureSpec);
        }

        if (loadView != null) {
            measureChild(loadView, widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView == null)
            return false;
        int action = MotionEventCompat.getActionMasked(event);
        int index = MotionEventCompat.getActionIndex(event);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex >= event.getPointerCount() || pointerIndex < 0) {
                    return false;
                }
                int y = (int) event.getY(pointerIndex);
                // Seeds the start point only on the first move of a gesture, because recordDownPos
                // ignores calls while downOffset is nonzero. Finger at 300 gives a 0 difference;
                // the next move to 320 gives a raw 20, which damping halves to 10 near rest.
                indicator.recordDownPos(y);
                indicator.onMove((int) event.getY(pointerIndex));
                float moveDiff = indicator.getMoveDiff();
                boolean pullingDown = moveDiff > 0;
                // A downward move is accepted if the content can be pulled down or is already
                // pulled up and returning; the upward case mirrors this.
                boolean goDown = canPullDown() || indicator.isPullingUp();
                boolean goUp = canPullUp() || indicator.isPullingDown();

                // Because && binds tighter than ||, the COMPLETE check limits only the upward
                // branch.
                if (pullingDown && goDown || !pullingDown && goUp && status != PtrStatus.PTR_STATUS_COMPLETE) {
                    // Sent once so the content view stops handling the gesture that this layout
                    // now owns.
                    sendCancelEvent(event);
                    movePull(moveDiff);
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getPointerCount() == 1) {
                    // Clears the start point when the last finger lifts, so the next gesture seeds
                    // it again.
                    indicator.resetDown();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(index);
                pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex >= event.getPointerCount() || pointerIndex < 0) {
                    return false;
                } else {

                    // Starts measuring from the new finger's Y, so the gap between two fingers
                    // does not count as a pull.
                    indicator.resetDown();
                    indicator.recordDownPos((int) event.getY(pointerIndex));
                    return true;
                }
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        return false;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }


    protected void setContentView(T content) {
        // The old content is removed only when a different non-null view replaces it.
        if (this.contentView != null && content != null && this.contentView != content) {
            removeView(this.contentView);
        }
        this.contentView = content;
        addView(content);
    }

    public void setEnableAutoLoad(boolean enable) {
        loadAuto = enable;
    }

    public void setLoadView(View loadView) {
        if (this.loadView != null && loadView != null && this.loadView != loadView) {
            removeView(this.loadView);
        }
        this.loadView = loadView;
        addView(loadView);
        if (contentView != null) {
            // Keeps the content drawn above the load view so the load view shows only where the
            // content has moved away.
            contentView.bringToFront();
        }
        // A load view that implements PtrUIHandler receives the pull and status callbacks.
        if (loadView instanceof PtrUIHandler) {
            uiHandler.setLoadMoreHandler((PtrUIHandler) loadView);
        }

    }

    /**
     * Called by startRefreshing for onRefresh and by startLoading for onLoad.
     */
    public OnRefreshListener refreshListener;

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public void setPullRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public void setRefreshView(View refreshView) {
        if (this.refreshHeader != null && refreshView != null && this.refreshHeader != refreshView) {
            removeView(this.refreshHeader);
        }
        this.refreshHeader = refreshView;
        addView(this.refreshHeader);
        if (contentView != null) {
            // Keeps the content above the header so the header is hidden until the content is
            // pulled down.
            contentView.bringToFront();
        }
        if (refreshView instanceof PtrUIHandler) {
            uiHandler.setRefreshHandler((PtrUIHandler) refreshView);
        }
    }

    @Override
    protected PtrLayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout in both directions.
        return new PtrLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new PtrLayoutParams(p);
    }

    @Override
    public PtrAbstractLayout2.PtrLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PtrLayoutParams(getContext(), attrs);
    }

    /**
     * Width excludes horizontal padding and both side margins; the height spec accounts for
     * vertical padding and the top margin.
     */
    private void measureContent(View content, int widthMeasureSpec, int heightMeasureSpec) {
        MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin, lp.height);
        content.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Clamps the target so a pull cannot cross zero and cannot exceed getMaxPullOffset. At 40
     * while pulled down, a -60 move would reach -20, so it is clamped to 0 and -40 is applied. At
     * 790 with limit 800, a +30 move applies only 10.
     */
    protected void movePull(float offset) {

        if (FloatUtils2.floatEquals(offset, 0.0f)) {
            return;
        }
        float currentOffset = indicator.getCurrentOffset();
        float toOffset = currentOffset + offset;
        if (indicator.isPullingUp() && toOffset > 0 || indicator.isPullingDown() && toOffset < 0) {
            toOffset = 0;
        }
        float maxPullOffset = getMaxPullOffset();
        if (toOffset > 0 && toOffset > maxPullOffset) {
            toOffset = maxPullOffset;
        } else if (toOffset < 0 && -toOffset > maxPullOffset) {
            toOffset = -maxPullOffset;
        }
        // The applied delta is the clamped target minus the current offset, so the views move
        // exactly as far as the indicator records.
        offset = toOffset - indicator.getCurrentOffset();
        indicator.setCurrentOffset((int) toOffset);
        indicator.setMoveDiff((int) offset);
        offsetContent((int) offset);
    }

    private void sendCancelEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (!cancelSent) {
            // Built at the current coordinates and sent straight to the content view, bypassing
            // this layout's dispatch.
            MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 3, x, y, 0);
            contentView.dispatchTouchEvent(motionEvent);
            cancelSent = true;
        }

    }

    /**
     * Status transitions run before the views move. INIT becomes PREPARE on the first step away
     * from zero. PREPARE can start refresh or load only when no finger is down, as during an
     * auto-scroll. Reaching zero returns PREPARE or COMPLETE to INIT through reset. A finger
     * dragging an active refresh or load back to zero cancels it to INIT.
     */
    private void offsetContent(int offset) {
        if (offset == 0) {
            return;
        }
        // Captured before the transitions so uiHandler receives the touch state that applied to
        // this step.
        boolean isTouching = indicator.isTouching();
        switch (status) {
            case PTR_STATUS_INIT:
                if (indicator.isJustLeftStart()) {
                    status = PtrStatus.PTR_STATUS_PREPARE;
                    uiHandler.onUIReset();
                }
                break;
            case PTR_STATUS_PREPARE:
                if (!indicator.isTouching()) {
                    if (refreshEnable && indicator.isPullingDown() && indicator.shouldRefresh()) {
                        startRefreshing();
                    } else if (pullLoadEnable && indicator.isPullingUp() && indicator.shouldLoad()) {
                        startLoading();
                    }
                }
                if (indicator.isAtStart()) {
                    reset();
                }
                break;
            case PTR_STATUS_COMPLETE:
                if (indicator.isAtStart()) {
                    reset();
                }
                break;
            case PTR_STATUS_LOADING:
            case PTR_STATUS_REFRESHING:
                if (indicator.isAtStart() && indicator.isTouching()) {
                    uiHandler.onUIRefreshComplete();
                    status = PtrStatus.PTR_STATUS_INIT;
                }
                break;
            default:
                break;

        }

        if (contentView != null) {
            contentView.offsetTopAndBottom(offset);
        }

        // The load view moves only while the content is pulled up, or on the step that returns it
        // to zero from below, so it stays attached under the content.
        if (loadView != null && (indicator.isPullingUp() || indicator.isReturningToStart())) {
            loadView.offsetTopAndBottom(offset);
        }

        invalidate();
        uiHandler.onUIStatusChanged(isTouching, status);
    }

    /**
     * Holds the arguments for a deferred completeRefreshWithMessage call.
     */
    private class RefreshTask implements Runnable {

        public String message;
        public boolean animate;
        @Override
        public void run() {
            completeRefreshWithMessage(message, animate);
        }
    }

    /**
     * Animates the offset by running Scroller from 0 to the required distance. Each frame it posts
     * itself and passes only the change since the last frame to movePull. From 150 to 0, frames at
     * -40, -110 and -150 apply deltas of -40, -70 and -40.
     */
    private class AutoScroller implements Runnable {
        private Scroller scroller;
        private int lastOffset = 0;
        private boolean isScrolling = false;

        AutoScroller(Context context) {
            this.scroller = new Scroller(context);
        }

        /**
         * Used on detach; unlike finishScroll, it does not run finishRelease.
         */
        private void stopScroll() {
            this.resetScroll();
            if (!this.scroller.isFinished()) {
                this.scroller.forceFinished(true);
            }
        }

        private void finishScroll() {
            this.resetScroll();
            finishRelease();
        }

        private void resetScroll() {
            this.isScrolling = false;
            this.lastOffset = 0;
            // Drops any queued frame so a stopped scroll cannot move the view again.
            removeCallbacks(this);
        }

        public void run() {
            // The last frame is still applied before finishing, so the final delta reaches the
            // target offset.
            boolean finish = !this.scroller.computeScrollOffset() || this.scroller.isFinished();
            int curY = this.scroller.getCurrY();
            int deltaY = curY - this.lastOffset;
            this.lastOffset = curY;
            movePull(deltaY);
            if (!finish) {
                post(this);
            } else {
                this.finishScroll();
            }

        }

        /**
         * Only an active scroll is stopped, and finishScroll then lets finishRelease re-evaluate
         * the release.
         */
        void abortScroll() {
            if (this.isScrolling) {
                if (!this.scroller.isFinished()) {
                    this.scroller.forceFinished(true);
                }
                finishScroll();
            }
        }

        void smoothScrollTo(int to, int duration) {
            // Skips when already at the target. Otherwise it restarts from the current offset with
            // a relative distance, discarding any scroll in progress.
            if (indicator.getCurrentOffset() != to) {
                int y = to - indicator.getCurrentOffset();
                removeCallbacks(this);
                lastOffset = 0;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    scroller.forceFinished(true);
                }

                scroller.startScroll(0, 0, 0, y, duration);
                post(this);
                isScrolling = true;
            }
        }
    }

    /**
     * onRefresh comes from startRefreshing and onLoad from startLoading, each fired once per state
     * transition.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoad();
    }

    /**
     * Order is significant: ordinal checks treat REFRESHING, LOADING and COMPLETE as states at or
     * beyond REFRESHING.
     */
    public enum PtrStatus {
        PTR_STATUS_INIT,
        PTR_STATUS_PREPARE,
        PTR_STATUS_REFRESHING,
        PTR_STATUS_LOADING,
        PTR_STATUS_COMPLETE;
    }

    /**
     * Accepted by checkLayoutParams; plain FrameLayout params are copied into this type.
     */
    public static class PtrLayoutParams extends FrameLayout.LayoutParams {
        public PtrLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public PtrLayoutParams(int width, int height) {
            super(width, height);
        }

        public PtrLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * 刷新完成
     *
     * @param message 提示信息
     * @param animate 动画
     */
    public final void completeRefreshWithMessage(String message, boolean animate) {
        // Acts when status is REFRESHING, LOADING or COMPLETE, or the view is still displaced. The
        // message goes to uiHandler before the state changes.
        if (status.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal() || !indicator.isAtStart()) {
            uiHandler.onUIEvent(message, 0);
            finishRefresh(animate);
        }
    }

    /**
     * 刷新完成
     *
     * @param message 提示信息
     */
    public final void completeRefresh(String message) {
        completeRefreshWithMessage(message,false);
    }

    protected void finishRefresh(boolean animate) {
        // Only an active refresh or load becomes COMPLETE. If no finger is down, it scrolls back
        // to zero; reset then returns to INIT at once if already at zero, otherwise offsetContent
        // does so when the scroll reaches zero.
        if (status == PtrStatus.PTR_STATUS_LOADING || status == PtrStatus.PTR_STATUS_REFRESHING) {
            status = PtrStatus.PTR_STATUS_COMPLETE;
            if (!indicator.isTouching() && !indicator.isAtStart()) {
                scrollBack(animate);
            }
            reset();
        }
    }


}
