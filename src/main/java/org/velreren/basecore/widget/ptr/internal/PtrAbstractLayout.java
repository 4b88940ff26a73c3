/*
 * Turns vertical drags on a content view into a pull-down refresh and a pull-up load, moving the
 * content and a footer view while the header stays fixed behind them. Finger drags reach
 * movePosition through onInterceptTouchEvent and onTouchEvent. Nested scrolls reach it through
 * onNestedPreScroll, and ScrollChecker reaches it through its animation frames. movePosition
 * clamps the new position, stores it in the indicator and calls offsetViews, which advances the
 * PtrStatus state machine and notifies uiCallbackHolder and the refresh listener. On release,
 * dispatchTouchEvent calls onRelease, which animates either to a holding position or back to the
 * start. complete or stopImmediately ends a refresh or load.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.velreren.share.utils.FloatUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.widget.qyptrlayout.R;

/**
 * The type parameter sets the class returned by getContentView. Subclasses only supply canPullDown
 * and canPullUp; all movement and status handling is driven by the indicator's current position,
 * where a positive value shifts the content down.
 */
@SuppressWarnings({"unused", "WeakerAccess"}) public abstract class PtrAbstractLayout<V extends View> extends FrameLayout implements IPtrLayoutControl, NestedScrollingParent {

    // Declaration order matters: refresh, loadMore and stopImmediately compare ordinals. For
    // example, refresh is refused from LOADING, COMPLETE and NO_MORE_DATA because they all come
    // after REFRESHING.
    public enum PtrStatus {
        PTR_STATUS_INIT, PTR_STATUS_PREPARE, PTR_STATUS_REFRESHING, PTR_STATUS_LOADING, PTR_STATUS_COMPLETE, PTR_STATUS_NO_MORE_DATA
    }

    /**
     * Listener :: onRefresh or onLoadMore
     */
    public interface OnRefreshListener {
        /**
         * Called by refresh() when status becomes REFRESHING; onLoadMore is called by loadMore()
         * when status becomes LOADING.
         */
        void onRefresh();
        void onLoadMore();
    }

    /**
     * Ptr UI Status
     */
    protected PtrStatus status = PtrStatus.PTR_STATUS_INIT;

    /**
     * pending checks
     */
    protected boolean pendingCheck = false;

    /**
     * Refresh Flags
     */
    protected boolean refreshStarted = false;

    /**
     * enable refresh & load
     */
    protected boolean refreshEnabled = true;
    // Read from the load_auto attribute and setEnableAutoLoad; nothing in this class acts on it.
    protected boolean autoLoadEnabled = false;
    protected boolean loadEnabled = true;

    /**
     * event intercepted
     */
    protected boolean intercepting = false;

    /**
     * contentview
     */
    protected V contentView;

    /**
     * refresh view & load view & other views
     */
    protected View refreshHeader;
    protected View loadView;

    // Subtracted from the content view's bottom in layoutChildren, so a positive value shortens
    // the laid-out content by that many pixels.
    protected int contentOffset = 0;

    /**
     * flyLoad :: Load More when Finger still moving on the screen
     */
    protected boolean flyingLoadEnabled = false;

    /** FooterFollow :: the NO_MORE_DATA status is kept when back at the start position
     */
    protected boolean footerFollowEnabled = false;

    /** NestedScroll :: Makes content view follow the SCROLL <br>
     * content view will ignore the drag from finger
     */
    protected boolean nestedScrollEnabled = false;
    // Scratch offsets for dispatching to this layout's own nested-scroll parent; both entries are
    // zeroed before every dispatch.
    protected int [] nestedScrollOffset = new int[2];

    /**
     * interfaces holder of between models, views and listeners.
     */
    protected PtrUICallbackHolder uiCallbackHolder;
    // Optional; refresh and loadMore skip the call when it is null.
    protected OnRefreshListener refreshListener;

    /**
     * to record pos of header, content, footer views
     */
    protected PtrIndicator indicator;

    /**
     * NestedScrolling :: to move and fling the views
     */
    protected NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
    // childHelper makes this layout a nested-scroll child of its own parent and forwards leftover
    // scrolls and flings upward. parentHelper records the axes accepted from an inner scrolling
    // child.
    protected NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);

    /**
     * Fling
     */
    protected VelocityTracker velocityTracker;
    protected int minFlingVelocity;
    protected int maxFlingVelocity;
    // Y velocity of the last ACTION_UP in pixels per second, capped at maxFlingVelocity; it is
    // reset to 0 on every down.
    protected int flingVelocityY;

    /**
     * MultiTouch <br>
     * to deal activePointerId
     */
    private int activePointerId = -1;

    // When non-null, dispatchTouchEvent offers every event to this view before normal dispatch.
    private View touchTarget;

    // Y recorded at ACTION_DOWN in onInterceptTouchEvent. It is only moved to the current y once a
    // drag is intercepted, so touch slop is measured from the down point.
    private float lastMotionY;

    private ScrollChecker scrollChecker;

    // Removed from the message queue in onDetachedFromWindow so a pending stop cannot run after
    // detach.
    private StopRunnable stopRunnable = new StopRunnable();

    private int touchSlop = 0;

    // Ensures the content view receives only one synthetic ACTION_CANCEL per gesture; cleared on
    // up or cancel.
    private boolean cancelSent = false;

    // Only stored and returned here; defaults to 1.
    private int refreshType = 1;

    // Laid out at the padded top-left corner, and only while a content view exists. These views do
    // not follow the pull offset.
    private List<View> otherViews = new ArrayList<>();

    // When true, onInterceptTouchEvent takes every move while the layout is away from the start
    // position. This lets a finger grab a header or footer that is still shown.
    private boolean checkRefreshingOnTouch = true;

    // When true, lifting the finger does not call onRelease, so the views stay where they were
    // dragged; listeners still get a status callback.
    private boolean noRebound = false;

    public PtrAbstractLayout(Context context) {
        this(context, null);
    }

    public PtrAbstractLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // init runs first so the indicator, callback holder and scroller exist. readAttributes then
    // overrides the three enable flags from their field defaults.
    public PtrAbstractLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        readAttributes(context, attrs, defStyle, 0);
    }

    // The defaults passed here match the field initializers: load enabled, auto-load off, refresh
    // enabled. The TypedArray is recycled once read.
    private void readAttributes(Context context, AttributeSet attrs, int defStyle, int resId){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PtrAbstractLayout, defStyle, resId);
        if(a != null){
            loadEnabled = a.getBoolean(R.styleable.PtrAbstractLayout_load_enable, true);
            autoLoadEnabled = a.getBoolean(R.styleable.PtrAbstractLayout_load_auto, false);
            refreshEnabled = a.getBoolean(R.styleable.PtrAbstractLayout_refresh_enable, true);
            a.recycle();
        }
    }

    // Same setup as the three-argument constructor, but resId is passed through as the default
    // style resource. This relies on the four-argument View constructor, which exists from API 21.
    public PtrAbstractLayout(Context context, AttributeSet attrs, int defStyle, int resId) {
        super(context, attrs, defStyle, resId);
        init(context);
        readAttributes(context, attrs, defStyle, resId);
    }

    /**
     * Init Params before init UI
     *
     * @param context context
     */
    protected void init(Context context) {
        // The indicator is created before onUIPositionChange so that the callback holder is handed
        // this instance. Fling thresholds and touch slop come from ViewConfiguration, already
        // scaled to the screen density.
        indicator = new PtrIndicator();
        uiCallbackHolder = new PtrUICallbackHolder();

        uiCallbackHolder.onUIPositionChange(this, indicator);
        scrollChecker = new ScrollChecker(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        velocityTracker = VelocityTracker.obtain();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // The previous content view is removed only when both it and the new one are non-null and
    // different; the new view is then added as a child.
    protected void setContentView(V contentView) {
        if (this.contentView != null && contentView != null && this.contentView !=  contentView) {
            removeView(this.contentView);
        }
        this.contentView = contentView;
        addView(contentView);
    }

    // The content view is brought to the front so the header, laid out at the top, is drawn
    // beneath it and revealed as the content slides down. The header is only registered as the
    // refresh callback if it implements PtrUICallback.
    public void setRefreshView(View refreshHeader) {
        if (this.refreshHeader != null && refreshHeader != null && this.refreshHeader !=  refreshHeader) {
            removeView(this.refreshHeader);
        }
        this.refreshHeader = refreshHeader;
        addView(refreshHeader);
        if (this.contentView != null) {
            this.contentView.bringToFront();
        }
        if (refreshHeader instanceof PtrUICallback) {
            uiCallbackHolder.setRefreshCallback(((PtrUICallback) refreshHeader));
        }
    }

    // Like setRefreshView, but the view is registered as the load-more callback. layoutChildren
    // places it directly under the content's bottom edge.
    public void setLoadView(View loadView) {
        if (this.loadView != null && loadView != null && this.loadView !=  loadView) {
            removeView(this.loadView);
        }
        this.loadView = loadView;
        addView(loadView);
        if (this.contentView != null) {
            this.contentView.bringToFront();
        }
        if (loadView instanceof PtrUICallback) {
            uiCallbackHolder.setLoadMoreCallback(((PtrUICallback) loadView));
        }
    }

    /**
     * 是否启用下拉刷新功能
     *
     * @param enable true to enable, false to disable
     */
    public void setPullRefreshEnable(boolean enable) {
        this.refreshEnabled = enable;
    }

    /**
     * 是否启用上拉加载功能
     *
     * @param enable true to enable, false to disable
     */
    @SuppressWarnings("unused")
    public void setPullLoadEnable(boolean enable) {
        this.loadEnabled = enable;
    }

    /**
     * Smoothly scrolls to the given position
     */
    public void smoothScrollTo(int to, int duration) {
        // Animates from the current position to the absolute position to over duration
        // milliseconds; ScrollChecker does nothing if the indicator is already at to.
        scrollChecker.startScroll(to, duration);
    }

    // Run by ScrollChecker.finishScroll so that a deferred release is handled once an animation
    // ends. It acts only when the layout is still away from the start, and clears the flag after
    // acting.
    protected void checkPendingRelease() {
        if (indicator.isAwayFromStart() && pendingCheck) {
            onRelease();
            pendingCheck = false;
        }
    }

    public V getContentView() {
        return contentView;
    }

    public View getLoadView() {
        return loadView;
    }

    // Returns the largest of the layout height, the keep offset plus one and the refresh offset
    // plus one. For example, before layout the height is 0, so with keep 150 and refresh 200 the
    // limit is 201; with height 1200 it is 1200.
    protected float getMaxPullOffset() {
        float maxpull = getHeight();
        if(maxpull < indicator.getOffsetToKeep() + 1){
            maxpull = indicator.getOffsetToKeep() + 1;
        }
        if (maxpull < indicator.getOffsetToRefresh() + 1) {
            maxpull = indicator.getOffsetToRefresh() + 1;
        }

        return maxpull;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    public View getRefreshHeader() {
        return refreshHeader;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public PtrStatus getStatus() {
        return status;
    }

    /**
     * Do refresh at once
     */
    public void autoRefresh() {
        // Only starts from INIT. The status goes straight to PREPARE, and the indicator and UI are
        // reset before scrolling toward the negated keep offset over 200 ms.
        if (status != PtrStatus.PTR_STATUS_INIT) {
            return;
        }
        status = PtrStatus.PTR_STATUS_PREPARE;

        refreshStarted = true;
        indicator.reset();
        uiCallbackHolder.onUIReset();

        scrollChecker.startScroll(-indicator.getOffsetToKeep(), 200);
    }

    /**
     * Override Self
     *
     * @see ViewGroup#checkLayoutParams(ViewGroup.LayoutParams)
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other types makes ViewGroup convert incoming params through
        // generateLayoutParams. Every child therefore ends up with these margin-capable params,
        // which the MarginLayoutParams casts in layoutChildren and measureContent depend on.
        return p != null && p instanceof PtrAbstractLayout.LayoutParams;
    }

    @Override
    protected PtrAbstractLayout.LayoutParams generateDefaultLayoutParams() {
        return new PtrAbstractLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new PtrAbstractLayout.LayoutParams(p);
    }

    @Override
    public PtrAbstractLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PtrAbstractLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    // Stops any animation and queued stop, clears gesture flags, returns status to INIT and resets
    // the indicator so a reattached layout starts from rest. onUIRefreshComplete fires even if no
    // refresh was running.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollChecker != null) {
            scrollChecker.abortScroll();
        }

        if (stopRunnable != null) {
            removeCallbacks(stopRunnable);
        }

        pendingCheck = false;
        refreshStarted = false;
        intercepting = false;
        lastMotionY = 0f;
        cancelSent = false;

        uiCallbackHolder.onUIRefreshComplete();
        status = PtrStatus.PTR_STATUS_INIT;
        indicator.reset();
    }

    /**
     * Lays out header, content, load and other views
     */
    private void layoutChildren() {
        // Children are positioned from the indicator on every layout pass, which replaces the
        // shifts offsetViews applied with offsetTopAndBottom. The header stays at the padded top,
        // and the content top is moved by currentPos: with paddingTop 0, topMargin 0 and
        // currentPos 120, the content is laid out from y = 120.
        final int currentPos = indicator.getCurrentPos();

        int offset = 0;
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        //refresh view
        if (refreshHeader != null) {
            MarginLayoutParams lp =(MarginLayoutParams) refreshHeader.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            offset = paddingTop + lp.topMargin;
            final int top = offset;
            final int right = left + refreshHeader.getMeasuredWidth();
            final int bottom = offset + refreshHeader.getMeasuredHeight();
            refreshHeader.layout(left, top, right, bottom);
        }

        //content view
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int top = paddingTop + lp.topMargin + currentPos;
            final int right = left + contentView.getMeasuredWidth();
            final int bottom = top + contentView.getMeasuredHeight() - contentOffset;
            contentView.layout(left, top, right, bottom);
        }

        //load view
        if (loadView != null && contentView != null) {
            // The load view's left edge and top margin come from the content view's layout params,
            // not its own. The load view starts at the content's new bottom plus that margin.
            MarginLayoutParams lp =(MarginLayoutParams) contentView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int top = contentView.getBottom() + lp.topMargin;
            final int right = left + loadView.getMeasuredWidth();
            final int bottom = top + loadView.getMeasuredHeight();
            loadView.layout(left, top, right, bottom);
        }

        //other views
        if (contentView != null) {
            for(View view : otherViews){
                MarginLayoutParams lp =(MarginLayoutParams) view.getLayoutParams();
                final int left = paddingLeft + lp.leftMargin;
                final int top = paddingTop + lp.topMargin;
                final int right = left + view.getMeasuredWidth();
                final int bottom = top + view.getMeasuredHeight();
                view.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
        // Done after layout so the indicator's height matches the current maximum pull, which
        // depends on getHeight().
        indicator.setHeight(getMaxPullOffset());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures every child the FrameLayout way. The header is then measured again with
        // its margins, the content through measureContent, and the load view with measureChild,
        // which ignores margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (refreshHeader != null) {
            measureChildWithMargins(refreshHeader, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        if (contentView != null) {
            measureContent(contentView, widthMeasureSpec, heightMeasureSpec);
        }

        if (loadView != null) {
            measureChild(loadView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings reported by the inner child are passed to this layout's parent unchanged.
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning true eats the fling, so the inner child does not fling its content while a
        // header or footer is partly shown.
        if (!indicator.isInStartPosition()) {
            // Consume the fling while away from the start position
            return true;
        }
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    // shouldMove starts a pull from rest. preTop and preBottom keep a pull going, or let it move
    // back while the indicator is in the opposite direction. With a resistance of 2 and dy = -30,
    // movePosition receives 15 and the content moves down 15 pixels, while consumed[1] = -30 stops
    // the child scrolling.
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // This method is called when nested child view is scrolling <br>
        // For now we follow it and give the scrolling offset to consumed[]
        boolean shouldDown = dy < 0 && canPullDown();
        // if dy<0 the child is scrolling down.

        boolean shouldUp = dy > 0 && canPullUp();
        // if dy>0 the child is scrolling up.

        boolean shouldMove = indicator.isInStartPosition() && (shouldDown || shouldUp);
        boolean preTop = dy < 0 && (canPullDown() || indicator.isMovingUp());
        boolean preBottom = dy > 0 && (canPullUp() || indicator.isMovingDown());
        boolean prevMove = preTop || preBottom;

        if (shouldMove || prevMove) {
            intercepting = true;
            movePosition((float) -((int) (dy / indicator.getResistance())));
            // The whole dy is reported as consumed, even when movePosition clamps the actual move
            // to less.
            consumed[1] = dy;
        } else {
            consumed[1] = 0;
        }

        // Dispatch up to parent
        nestedScrollOffset[0] = nestedScrollOffset[1] = 0;
        // Passes the unconsumed remainder on to this layout's own nested-scroll parent.
        childHelper.dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], consumed, nestedScrollOffset);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        nestedScrollOffset[0] = nestedScrollOffset[1] = 0;
        // Post-scroll leftovers from the inner child go straight to the parent; this layout does
        // not move for them.
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, nestedScrollOffset);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // The layout becomes a nested-scroll child of its parent on the vertical axis only,
        // whatever other axes the inner child offered.
        childHelper.startNestedScroll(axes & View.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Nested scrolls are accepted only when nested scrolling has been enabled, the view is
        // enabled and the scroll includes the vertical axis.
        boolean should = isEnabled() && (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
        return nestedScrollEnabled && should;
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
        childHelper.stopNestedScroll();
    }

    // Returns true when it starts a hold animation. A pull down past the refresh offset settles at
    // getOffsetToRefresh; a pull up past the keep offset with loading enabled settles at minus
    // getOffsetToKeep. COMPLETE and INIT never hold.
    private boolean tryAutoScroll() {
        if(status == PtrStatus.PTR_STATUS_COMPLETE || status == PtrStatus.PTR_STATUS_INIT){
            return false;
        }else if (indicator.isOverRefreshOffset() && indicator.isMovingDown() && refreshEnabled) {
            scrollChecker.startScroll(indicator.getOffsetToRefresh(), 500);
            return true;
        } else if (indicator.isOverKeepOffset() && indicator.isMovingUp()
                && loadEnabled) {
            scrollChecker.startScroll(-indicator.getOffsetToKeep(), 500);
            return true;
        }
        return false;
    }

    // Both branches target position 0. With smooth set, upward movement and loading enabled, the
    // duration is only 1 ms, so the footer drops away almost at once; every other case takes 500
    // ms.
    protected void scrollToTop(boolean smooth) {
        if (indicator.isMovingUp() && loadEnabled && smooth) {
            scrollChecker.startScroll(0, 1);
        } else {
            scrollChecker.startScroll(0, 500);
        }
    }


    // The content view already saw the down and earlier moves. Once the layout starts moving it, a
    // single synthetic ACTION_CANCEL at the current coordinates ends the content's own gesture.
    // The caller must ensure contentView is not null.
    private void sendCancelEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        if (!cancelSent) {
            final MotionEvent last = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0);
            contentView.dispatchTouchEvent(last);
            last.recycle();
            cancelSent = true;
        }
    }

    // This bookkeeping runs before any child sees the event, so release handling happens even when
    // the content consumed the whole gesture. On a new finger, any running animation is stopped,
    // unless flying load is on and the layout is away from the start.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        final int pointerIndex = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(pointerIndex);
                indicator.markFinished();
                if (!flyingLoadEnabled || indicator.isInStartPosition()) {
                    scrollChecker.abortIfScrolling();
                }
                flingVelocityY = 0;
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(action == MotionEvent.ACTION_UP) {
                    // Velocity is computed only for a real lift, in pixels per second; a cancel
                    // discards the collected samples.
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    flingVelocityY = (int) velocityTracker.getYVelocity();
                } else {
                    velocityTracker.clear();
                }

                cancelSent = false;
                intercepting = false;
                // The finished flag is set at each down and cleared here. offsetViews only starts
                // a refresh or load while it is clear, so crossing a threshold during a drag has
                // no effect until movement after release, such as the hold animation, passes it.
                indicator.markNotFinished();

                // Releasing at the start position needs no rebound, so onRelease is skipped.
                if (!noRebound && indicator.isAwayFromStart()) {
                    onRelease();
                }
                if(noRebound){
                    uiCallbackHolder.onUIStatusChange(indicator.isFinishedFlag(), status);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                break;
        }
        //dispatch to inner views
        if (touchTarget != null && touchTarget.dispatchTouchEvent(event) && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // In nested mode the FrameLayout default is used, leaving drags to onNestedPreScroll.
        final int action = event.getActionMasked();
        final int pointerIndex = event.getActionIndex();

        if (nestedScrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        switch (action){
            case MotionEvent.ACTION_MOVE:
                // findPointerIndex returns a negative index when the active pointer is not in this
                // event; such moves are ignored.
                final int pointIndex = event.findPointerIndex(activePointerId);
                if(pointIndex >= event.getPointerCount() || pointIndex < 0){
                    break;
                }
                //判断与ACTION DOWN事件中的滑动距离及是否符合上拉/下拉条件
                if (checkRefreshingOnTouch && (!indicator.isInStartPosition())) {
                    // The gesture is taken immediately while a header or footer is showing,
                    // without waiting for touch slop.
                    return true;
                }
                float y = event.getY(pointIndex);
                float offsetY = y - lastMotionY;
                // Slop example: with touchSlop 16, down at y 100 and a move to 120, offsetY is 20,
                // so the drag becomes a pull-down if canPullDown allows it.
                boolean moveDown = offsetY > touchSlop && canPullDown();
                boolean moveUp = offsetY < -touchSlop && canPullUp();

                if(indicator.isInStartPosition() && (moveDown || moveUp)){
                    lastMotionY = y;
                    intercepting = true;
                    //不再传递给父类处理
                    ViewParent parent = getParent();
                    // Stops ancestors such as a scrolling parent from taking the rest of this
                    // gesture.
                    if(parent != null)
                        parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(pointerIndex);
                // The down point and the intercept flag are only reset when the subclass allows a
                // pull in some direction. Otherwise intercepting keeps its earlier value.
                if(canPullUp() || canPullDown()) {
                    lastMotionY = event.getY(pointerIndex);
                    intercepting = false;
                }
                break;
            default:
                break;
        }

        return intercepting;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Without content there is nothing to move.
        if (contentView == null) {
            return false;
        }

        if (nestedScrollEnabled) {
            // In nested mode every event is consumed here without moving anything, since movement
            // comes from nested-scroll callbacks.
            return true;
        }

        final int action = event.getActionMasked();
        final int pointerIndex = event.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down means later moves reach this method when no child took the
                // gesture.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(pointerIndex);
                final int pointIndex = event.findPointerIndex(activePointerId);
                if(pointIndex >= event.getPointerCount() || pointIndex < 0){
                    break;
                }
                // The new finger's y becomes the raw base, so the jump between fingers is not
                // counted as a drag.
                indicator.resetRawPos();
                indicator.initRawPos((int) event.getY(pointIndex));
                return true;
            case MotionEvent.ACTION_CANCEL:
                //if pointerCount is one, we should stop
                if(event.getPointerCount()==1) {
                    // The raw base is cleared only when the last finger leaves.
                    indicator.resetRawPos();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(event.getPointerCount()==1) {
                    indicator.resetRawPos();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                final int index = event.findPointerIndex(activePointerId);
                if(index < event.getPointerCount() && index >= 0) {
                    // Both indicator calls receive the active pointer's y. getOffsetChange then
                    // gives the signed step, where a positive value moves the content down.
                    indicator.initRawPos((int) event.getY(index));
                    indicator.updateOffsetByRaw((int) event.getY(index));
                    float offsetY = indicator.getOffsetChange();
                    boolean moveDown = offsetY > 0;
                    // A downward step is allowed when the subclass permits a pull down or when it
                    // returns a pulled-up footer. An upward step needs the mirror condition and is
                    // refused in COMPLETE.
                    boolean dragDown = canPullDown() || indicator.isMovingUp();
                    boolean dragUp = canPullUp() || indicator.isMovingDown();
                    if ((moveDown && dragDown) || (!moveDown && dragUp && status != PtrStatus.PTR_STATUS_COMPLETE )) {
                        // The cancel goes out before the first move so the content stops scrolling
                        // while the layout moves.
                        sendCancelEvent(event);
                        movePosition(offsetY);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Resets the status when back at the start position
     */
    protected void reset() {
        // Acts only at the start position and otherwise leaves everything as is. It ends the UI
        // refresh and returns status to INIT.
        boolean atStartPos = indicator.isInStartPosition();
        if (atStartPos) {
            uiCallbackHolder.onUIRefreshComplete();
            status = PtrStatus.PTR_STATUS_INIT;
            refreshStarted = false;

            intercepting = false;
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Offsets the content view and the load view
     * @param offset  change of top and bottom
     */
    private void offsetViews(int offset) {
        // The status machine runs before the views move. isPreFlag is read first so the final
        // onUIStatusChange gets the flag as it was on entry.
        if (offset == 0) {
            return;
        }

        boolean isPreFlag = indicator.isFinishedFlag();
        switch (status){
            case PTR_STATUS_INIT:
                // Leaving the start position from rest moves the status to PREPARE and resets the
                // header and footer UI.
                if(indicator.isStoppedAwayFromStart()){
                    status = PtrStatus.PTR_STATUS_PREPARE;
                    uiCallbackHolder.onUIReset();
                }
                break;
            case PTR_STATUS_PREPARE:
                // A refresh or load can start only when no finger is down (see the flag cleared on
                // release). A downward move past the refresh point wins over an upward move past
                // the keep point.
                if (!indicator.isFinishedFlag()) {
                    if (refreshEnabled && indicator.isMovingDown()
                            && indicator.hasCrossedRefresh()) {
                        refresh();
                    } else if (loadEnabled && indicator.isMovingUp()
                            && indicator.hasLeftKeepPoint()) {
                        loadMore();
                    }
                }
                if(indicator.isInStartPosition()){
                    reset();
                }
                break;
            case PTR_STATUS_REFRESHING:
            case PTR_STATUS_LOADING:
                // An active refresh or load is dropped back to INIT only when the layout reaches
                // the start while a finger is down.
                if(indicator.isInStartPosition() && indicator.isFinishedFlag()){
                    uiCallbackHolder.onUIRefreshComplete();
                    status = PtrStatus.PTR_STATUS_INIT;
                }
                break;
            case PTR_STATUS_COMPLETE:
                //leave complete status once back at the start position
                if(indicator.isInStartPosition()){
                    // The COMPLETE status ends here when the scroll-back reaches the start.
                    reset();
                }
                break;
            case PTR_STATUS_NO_MORE_DATA:
                // With footer follow on, NO_MORE_DATA survives reaching the start position.
                if(!footerFollowEnabled && indicator.isInStartPosition()){
                    reset();
                }
                break;
        }

        if(contentView != null){
            contentView.offsetTopAndBottom(offset);
        }

        // The footer follows the content only while the indicator reports upward movement.
        // Otherwise it stays where layout put it.
        if(loadView != null && (indicator.isMovingUp() || indicator.isAtTopMovingUp())){
            loadView.offsetTopAndBottom(offset);
        }

        // Redraws, then reports the status reached, along with the finished flag read on entry.
        invalidate();
        uiCallbackHolder.onUIStatusChange(isPreFlag, status);
    }

    /**
     * Moves the views by the given offset
     * @param offsetY the move distance
     */
    protected void movePosition(float offsetY) {
        // Zero steps return early so they do not trigger status checks or callbacks.
        if(FloatUtils.floatsEqual(offsetY, 0f)){
            return;
        }

        float position = indicator.getCurrentPos() + offsetY;

        // CASE: we move up below start-point
        if (indicator.isMovingUp() && position > 0) {
            // A single step cannot cross zero, so an upward pull cannot turn into a downward one.
            // For example, at -20 while moving up, a step of +50 gives 30, which is clamped to 0,
            // a change of 20.
            position = 0;
        }

        // CASE: we move down above start-point
        else if (indicator.isMovingDown() && position < 0) {
            position = 0;
        }

        // keepPos is one pixel past the keep offset, matching the hold limit used in
        // getMaxPullOffset.
        float maxPull = getMaxPullOffset();
        float keepPos = indicator.getOffsetToKeep() + 1;
        //CASE: we pull down until maxPull
        if(position>0 && position>maxPull){
            // Clamps in both directions. At 180 with a step of 50 and a maxPull of 200, the target
            // 230 becomes 200, and the views move only 20.
            position = maxPull;
        }else if(position < 0 && -position > maxPull){
            position = - maxPull;
        }

        //CASE: we pull up until keepPos with flyingLoadEnabled
        if (position < 0 && flyingLoadEnabled && -position >= keepPos) {
            // With flying load on, the upward pull stops one pixel past the keep offset: a keep
            // offset of 150 gives a limit of -151.
            position = -keepPos;
        }

        float change = position - indicator.getCurrentPos();

        //set current pos
        indicator.setCurrentPos((int) position);
        // Positions and changes are truncated to whole pixels before they are stored and applied.
        int offset = (int) change;
        indicator.setOffsetChange(offset);  //real offset
        offsetViews(offset);
    }

    // Runs a Scroller from 0 to the requested distance and posts itself each frame. Every frame
    // moves the views by the difference since the last frame, so the moves add up to the full
    // distance unless movePosition clamps them.
    private class ScrollChecker implements Runnable {

        private int lastScrollY;
        private Scroller scroller;
        /**
         * Set by startScroll and cleared by reset, so abortIfScrolling can tell whether an
         * animation is in flight.
         */
        private boolean scrolling = false;

        ScrollChecker(Context context) {
            scroller = new Scroller(context);
        }

        /**
         * Stops without running checkPendingRelease; used when the view detaches.
         */
        private void abortScroll() {
            reset();
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
        }

        private void finishScroll() {
            // Unlike abortScroll, a normal or aborted finish runs checkPendingRelease.
            reset();
            checkPendingRelease();
        }

        private void reset() {
            scrolling = false;
            lastScrollY = 0;
            // Cancels any frame still queued on the view's handler.
            removeCallbacks(this);
        }

        public void run() {
            // The frame that reaches the end still applies its last delta before finishing.
            boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();
            int currY = scroller.getCurrY();
            int deltaY = currY - lastScrollY;
            //移动上一次滑动应该将视图移动的距离
            lastScrollY = currY;

            movePosition(deltaY);

            if (!finish) {  //the view still need scroller
                post(this);
            } else {  //at the end of scrollerDone
                finishScroll();
            }
        }

        /**
         * Does nothing when no animation was started, so a new touch only interrupts animations
         * this class began.
         */
        void abortIfScrolling() {
            if (scrolling) {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                finishScroll();
            }
        }

        /**
         * Positions are absolute, but the Scroller works in relative distance: going from 120 to 0
         * scrolls by -120. A request for the current position does nothing.
         */
        void startScroll(int to, int duration) {
            if (indicator.isAtPosition(to)) {
                return;
            }

            int distance = to - indicator.getCurrentPos();

            // Any earlier animation is cancelled and lastScrollY restarts at 0 so the new run's
            // deltas start from its own origin.
            removeCallbacks(this);

            lastScrollY = 0;

            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                scroller.forceFinished(true);
            }

            DebugLog.debug("PtrAbstract", "startScroll: to ", to, " distance: ", distance, " ", duration);
            scroller.startScroll(0, 0, 0, distance, duration);
            post(this);
            scrolling = true;
        }
    }

    // The intercept, touch and nested-scroll paths ask these to decide whether a drag may start
    // moving the layout down or up.
    protected abstract boolean canPullDown();
    protected abstract boolean canPullUp();

    protected void onRelease(){
        // PREPARE without a hold goes back to 0. An active refresh or load only re-settles to its
        // hold point if it is past that point, and otherwise stays where it is. INIT and COMPLETE
        // go back to 0.
        switch (status) {
            case PTR_STATUS_PREPARE:
                if(!tryAutoScroll()) {
                    scrollToTop(false); //prepare但是什么都没做就需要返回来
                }
                break;
            case PTR_STATUS_REFRESHING:
            case PTR_STATUS_LOADING:
                tryAutoScroll();
                break;
            case PTR_STATUS_NO_MORE_DATA:
                // Without footer follow, the layout springs back and offsetViews later resets the
                // status to INIT at the start position.
                if(!footerFollowEnabled) { //不是跟随状态，需要回弹之后再进入init状态
                    scrollToTop(true);
                }else {
                    // go back to PREPARE only when released after pulling down past the refresh point
                    if(indicator.isFinishedFlag() || !refreshEnabled || !indicator.isMovingDown() || !indicator.hasCrossedRefresh()){
                        // With footer follow, NO_MORE_DATA is left only when the refresh is
                        // enabled and the layout was released while moving down past the refresh
                        // point.
                        break;
                    }

                    uiCallbackHolder.onUIRefreshPrepare();
                    status = PtrStatus.PTR_STATUS_PREPARE;
                    tryAutoScroll();
                }
                break;
            default:
                scrollToTop(true);
                break;
        }
    }

    public final void stopImmediately(String stopMsg, boolean smooth){
        // Ordinals below REFRESHING are INIT and PREPARE; resting at the start in either of these
        // leaves nothing to stop.
        if(status.ordinal()<PtrStatus.PTR_STATUS_REFRESHING.ordinal() && indicator.isInStartPosition()){
            return;
        }
        DebugLog.log("PtrAbstract", "stop immediately in ", status.name());
        // The message is shown through the UI callbacks before completion starts the scroll back.
        uiCallbackHolder.onUIMessage(stopMsg,0);
        complete(smooth);
    }

    private class StopRunnable implements Runnable {
        public String stopMessage;
        public boolean smooth;

        /**
         * Forwards the stored message and smooth flag to stopImmediately when the runnable is run.
         */
        public void run() {
            stopImmediately(stopMessage, smooth);
        }
    }

    protected void complete(boolean smooth){
        // Only an active refresh, an active load or NO_MORE_DATA can be completed. Any other
        // status returns without change.
        if (status != PtrStatus.PTR_STATUS_LOADING && status != PtrStatus.PTR_STATUS_REFRESHING
                && status != PtrStatus.PTR_STATUS_NO_MORE_DATA) {
            return;  //INVALID STATUS
        }

        if(status != PtrStatus.PTR_STATUS_NO_MORE_DATA){
            status = PtrStatus.PTR_STATUS_COMPLETE;
        }

        // Scrolls back unless a finger is still down. With flying load on, it scrolls back even
        // then. reset below only acts if the layout is already at the start; otherwise offsetViews
        // finishes the return there.
        if (!indicator.isInStartPosition() && (flyingLoadEnabled || !indicator.isFinishedFlag())) {
            scrollToTop(smooth);
        }
        reset();
    }

    /**
     * do load more work  <br>
     * Do nothing when loading has been started   <br>
     */
    protected void loadMore(){
        // Ordinals at or above LOADING include COMPLETE and NO_MORE_DATA, so those block loading
        // too. A REFRESHING status does not block it.
        if (status.ordinal() >= PtrStatus.PTR_STATUS_LOADING.ordinal()) {
            DebugLog.log("PtrAbstract", "load more failed because loading");
            return;
        }

        status = PtrStatus.PTR_STATUS_LOADING;
        uiCallbackHolder.onUIRefreshBegin();
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    protected void refresh() {
        // Blocks every status from REFRESHING onward, including LOADING, so a refresh cannot start
        // during a load.
        if (status.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal()) {
            DebugLog.log("PtrAbstract", "refresh failed because loading");
            return;
        }
        //begin refreshing
        status = PtrStatus.PTR_STATUS_REFRESHING;
        uiCallbackHolder.onUIRefreshBegin();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Measures the content view within paddings and margins
     */
    private void measureContent(View content, int widthMeasureSpec, int heightMeasureSpec) {
        // Width allows for padding and both side margins. Height allows for both paddings and only
        // the top margin, so a bottom margin does not shrink the content.
        MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
        final int widthUsed = getPaddingLeft() + getPaddingRight()
                + lp.leftMargin + lp.rightMargin;
        final int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, widthUsed, lp.width);
        final int heightUsed = getPaddingTop() + getPaddingBottom() + lp.topMargin;
        final int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, heightUsed, lp.height);
        content.measure(childWidthSpec, childHeightSpec);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setEnableAutoLoad(boolean enable) {
        // Stored only; nothing in this class reads it after construction.
        autoLoadEnabled = enable;
    }

    /**
     * @param refreshType int
     */
    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public void setShouldCheckRefreshingWhenTouch(boolean flag) {
        // Sets checkRefreshingOnTouch; see its use in onInterceptTouchEvent.
        checkRefreshingOnTouch = flag;
    }

    /**
     *  When enabled, releasing the touch does not trigger the rebound
     * @param enable boolean
     */
    public void setNoRebound(boolean enable) {
        // Takes effect at the next ACTION_UP or ACTION_CANCEL in dispatchTouchEvent.
        this.noRebound = enable;
    }

    /**
     * Layout Params
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        /**
         * Inflated from XML attributes; the type is what checkLayoutParams requires of every
         * child.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // ------------------- NestedScrolling --------------------

    public void setEnableNestedScroll(boolean enable) {
        // Switches between the two touch paths. When on, onInterceptTouchEvent and onTouchEvent
        // stop moving the views, and onStartNestedScroll starts accepting vertical scrolls.
        nestedScrollEnabled = enable;
    }

     // ------------------- FooterFollow --------------------

    public void setEnableFooterFollow(boolean enable) {
        // Enabling puts the status straight into NO_MORE_DATA, which then survives the start
        // position. Disabling leaves the current status unchanged.
        footerFollowEnabled = enable;
        if (enable) {
            status = PtrStatus.PTR_STATUS_NO_MORE_DATA;
        }
    }

    // ------------------- FlyingLoad --------------------

    public void setFlyingLoadEnable(boolean enable) {
        // When on, a new touch does not stop a running animation away from the start, and upward
        // pulls stop one pixel past the keep offset.
        flyingLoadEnabled = enable;
    }

}
