/*
 * Hosts a content view with a refresh header above it and a load footer below it, and lets the
 * user drag the content down or up to reveal them. Touch events flow through dispatchTouchEvent,
 * onInterceptTouchEvent and onTouchEvent into doMovePos, which clamps the offset, stores it in
 * PtrIndicator and calls updatePosition to shift the views and advance the PtrStatus machine
 * (INIT, PREPARE, REFRESHING or LOADING, COMPLETE, back to INIT). On release, or on doAutoRefresh
 * and doAutoLoad, the ScrollChecker animates the offset through the same doMovePos path. Callers
 * end a refresh or load with stop or stopDelay, which marks COMPLETE and scrolls back. Progress
 * goes to PtrUICallbackHolder listeners and to the OnRefreshListener.
 */
package com.iqiyi.basefinance.widget.ptr.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.iqiyi.basefinance.R;
import com.iqiyi.basefinance.widget.ptr.util.FloatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * V is the content view type; subclasses supply it through setContentView and decide through
 * canPullDown and canPullUp when a pull may start.
 */
public abstract class PtrAbstractLayout<V extends View> extends FrameLayout implements IPtrLayoutControl
{
    /**
     * touch 处理
     */
    private final static int INVALID_POINTER = -1;
    /**
     * touch event相关属性
     */
    private float mLastMotionY;
    /**
     * Pointer whose Y drives the drag; every down or pointer-down replaces it, so the most
     * recently placed finger takes over.
     */
    private int mActivePointerId = INVALID_POINTER;
    /**
     * Filled from ViewConfiguration in the constructors; a vertical move must exceed it before
     * this layout intercepts.
     */
    private int mTouchSlop = 0;
    /**
     * Limits the content view to one synthetic ACTION_CANCEL per gesture; cleared on up, cancel
     * and detach.
     */
    private boolean mHasSentCancelEvent = false;
    /**
     * layout list
     */
    private List<View> mLayoutViews = new ArrayList<>();
    /**
     * Also kept in mLayoutViews; dispatchTouchEvent offers it each event before the normal
     * dispatch.
     */
    private View mSpecialView;
    /**
     * 当前状态
     */
    protected PtrStatus mStatus = PtrStatus.PTR_STATUS_INIT;
    /**
     * 是否正在执行自动刷新操作
     */
    protected boolean isAutoRefreshing = false;
    protected boolean isAutoLoading = false;
    /**
     * 是否允许刷新、加载更多的操作
     */
    protected boolean enableRefresh = true;
    protected boolean enableAutoLoad = false;
    protected boolean enableLoad = true;
    protected boolean isBeingDragged = false;
    /**
     * Pixels removed from the bottom edge of the content view in layoutChildren; set through
     * moveBottomUp.
     */
    protected int mBottomMoveUpValue = 0;
    /**
     * 刷新监听
     */
    protected OnRefreshListener mOnRefreshListener;
    /**
     * 内容控件
     */
    protected V mContentView;
    /**
     * One instance is reused for delayed stops; each posted run reads whatever message and success
     * were last stored in it.
     */
    private StopTask mStopTask = new StopTask();

    private class StopTask implements Runnable
    {
        public String message;
        public boolean success;

        @Override
        public void run()
        {
            stopImmediately(message, success);
        }
    }

    /**
     * 刷新View
     */
    protected View mRefreshView;
    /**
     * 加载更多控件
     */
    protected View mLoadView;
    /**
     * 指示器
     */
    protected PtrIndicator mPtrIndicator = new PtrIndicator();
    /**
     * 监听回调
     */
    protected PtrUICallbackHolder mPtrUICallbackHolder = new PtrUICallbackHolder();
    private ScrollChecker mScrollChecker;

    public PtrAbstractLayout(Context context)
    {
        this(context, null);
    }

    public PtrAbstractLayout(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    public PtrAbstractLayout(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        // Registers this layout and the indicator with the callback holder before any touch or
        // layout can reach them.
        mPtrUICallbackHolder.onInit(this, mPtrIndicator);
        mScrollChecker = new ScrollChecker(context);
        final ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        // Runs after super so values from XML or the style override the field defaults.
        initAttributes(context, attributeSet, defStyle, 0);
    }


    /**
     * API 21 variant; it repeats the same setup as the three-argument constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PtrAbstractLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPtrUICallbackHolder.onInit(this, mPtrIndicator);
        mScrollChecker = new ScrollChecker(context);
        final ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes)
    {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.PtrAbstractLayout, defStyle, defStyleRes);
        // Missing attributes keep the defaults: load on, auto load off, refresh on.
        if (array != null) {
            enableLoad = array.getBoolean(R.styleable.PtrAbstractLayout_load_enable, true);
            enableAutoLoad = array.getBoolean(R.styleable.PtrAbstractLayout_load_auto, false);
            enableRefresh = array.getBoolean(R.styleable.PtrAbstractLayout_refresh_enable, true);
            array.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Detach stops any running animation and any pending delayed stop, then resets all gesture
        // and status state, so a re-attached layout starts at INIT with zero offset.
        if (mScrollChecker != null)
        {
            mScrollChecker.destroy();
        }
        if (mStopTask != null)
        {
            removeCallbacks(mStopTask);
        }
        isAutoRefreshing = false;
        isAutoLoading = false;
        isBeingDragged = false;
        mLastMotionY = 0f;
        mHasSentCancelEvent = false;
        mStatus = PtrStatus.PTR_STATUS_INIT;
        mPtrIndicator.reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header is measured with margins, the content through measureChildWithSpec, and the
        // footer with plain measureChild, which ignores its margins.
        if (mRefreshView != null)
        {
            measureChildWithMargins(mRefreshView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (mContentView != null)
        {
            measureChildWithSpec(mContentView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mLoadView != null)
        {
            measureChild(mLoadView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureChildWithSpec(View view, int widthMeasureSpec, int heightMeasureSpec)
    {
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Only the top margin is taken off the height; for example a 1000 px tall parent with no
        // padding and topMargin 20 offers the content 980 px whatever its bottom margin is.
        final int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        final int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin, lp.height);
        view.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        layoutChildren();
        // Set after layout because getMaxPullOffset depends on the height this layout now has.
        mPtrIndicator.setMaxPullOffset(getMaxPullOffset());
    }

    private void layoutChildren()
    {
        // A re-layout keeps the current drag offset, so requestLayout during a pull does not snap
        // the content back.
        int offset = mPtrIndicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mRefreshView != null)
        {
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRefreshView.getLayoutParams();
            final int l = paddingLeft + lp.leftMargin;
            final int t = paddingTop + lp.topMargin;
            final int r = l + mRefreshView.getMeasuredWidth();
            final int b = t + mRefreshView.getMeasuredHeight();
            mRefreshView.layout(l, t, r, b);
        }

        if (mContentView != null)
        {
            // pull
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
            final int l = paddingLeft + lp.leftMargin;
            // With an offset of 150 the content top sits 150 px below padding plus margin;
            // negative offsets lift it for a load.
            final int t = paddingTop + lp.topMargin + offset;
            final int r = l + mContentView.getMeasuredWidth();
            // The bottom is pulled up by mBottomMoveUpValue while the top stays put.
            final int b = t + mContentView.getMeasuredHeight() - mBottomMoveUpValue;
            mContentView.layout(l, t, r, b);
        }

        if (mLoadView != null && mContentView != null)
        {
            // pull
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
            final int l = paddingLeft + lp.leftMargin;
            // The footer sits directly under the content bottom, so pulling the content up reveals
            // it.
            final int t = mContentView.getBottom() + lp.topMargin;
            final int r = l + mLoadView.getMeasuredWidth();
            final int b = t + mLoadView.getMeasuredHeight();
            mLoadView.layout(l, t, r, b);
        }

        if (mContentView != null)
        {
            // Views added through addToLayoutList are placed at the top-left corner and do not
            // follow the drag offset.
            for (View view : mLayoutViews)
            {
                final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                final int l = paddingLeft + lp.leftMargin;
                final int t = paddingTop + lp.topMargin;
                final int r = l + view.getMeasuredWidth();
                final int b = t + view.getMeasuredHeight();
                view.layout(l, t, r, b);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e)
    {
        final int action = MotionEventCompat.getActionMasked(e);
        final int ev_index = MotionEventCompat.getActionIndex(e);
        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN://实现多点触碰
            // Recording the pointer here, before interception, lets a later finger take over the
            // drag.
            mActivePointerId = e.getPointerId(ev_index);//记录当前触碰点的pointerId
            mPtrIndicator.setIsUnderTouch();
            // A finger landing during an animation stops it where it is and runs its finish steps,
            // so the user grabs the content mid-scroll.
            mScrollChecker.abortIfRunning();
            break;

        case MotionEvent.ACTION_POINTER_UP://多点触碰
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mHasSentCancelEvent = false;
            isBeingDragged = false;
            // Release handling lives in dispatchTouchEvent so it runs even when a child consumed
            // the gesture; onRelease only starts an animation if the content was displaced.
            mPtrIndicator.onRelease();
            if (mPtrIndicator.leftStartPosition())
            {
                onRelease();
            }
            break;
        }
        // 分发给特殊控件处理
        if (mSpecialView != null && mSpecialView.dispatchTouchEvent(e) && e.getAction() != MotionEvent.ACTION_DOWN)
        {
            return true;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e)
    {
        final int action = MotionEventCompat.getActionMasked(e);
        final int ev_index = MotionEventCompat.getActionIndex(e);

        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            // 多点触控支持
            mActivePointerId = e.getPointerId(ev_index);
            // The reference Y is only reset when a pull is possible in some direction.
            if (canPullUp() || canPullDown())
            {
                mLastMotionY = e.getY(ev_index);
                isBeingDragged = false;
            }

            break;
        case MotionEvent.ACTION_MOVE:
            final int index = e.findPointerIndex(mActivePointerId);
            // 找不到有效的pointer时不处理
            if (index >= e.getPointerCount() || index < 0)
            {
                break;
            }

            // At rest a pull must pass the slop first: with slop 8 and a down at y=100, a move to
            // y=112 gives dy=12 and intercepts if canPullDown is true.
            if (mPtrIndicator.isInStartPosition())
            {
                final float y = e.getY(index);
                final float dy = y - mLastMotionY;
                boolean pullDown = (dy > mTouchSlop) && canPullDown();
                boolean pullUp = (dy < -mTouchSlop) && canPullUp();
                if (mPtrIndicator.isInStartPosition() && (pullDown || pullUp))
                {
                    // Moving the reference to the current Y means the drag starts from here and
                    // not from the down position.
                    mLastMotionY = y;
                    isBeingDragged = true;
                    final ViewParent parent = getParent();
                    if (parent != null)
                    {
                        // Stops ancestors such as a scrolling parent from taking the gesture once
                        // the pull has begun.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
            else
            {
                // 已离开起始位置，直接拦截
                return true;
            }
            break;
        }
        // isBeingDragged stays true until dispatchTouchEvent clears it on up or cancel.
        return isBeingDragged;
    }

    @Override
    public void requestLayout()
    {
        super.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        // With no content view there is nothing to move, so no event is consumed.
        if (mContentView == null)
        {
            return false;
        }
        final int action = MotionEventCompat.getActionMasked(e);
        final int ev_index = MotionEventCompat.getActionIndex(e);
        switch (action)
        {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (e.getPointerCount() == 1)//一个手指抬起时
            {
                mPtrIndicator.resetLastTouchY();
            }
            break;

        case MotionEvent.ACTION_DOWN:
            // 消费down事件以接收后续事件
            return true;

        case MotionEvent.ACTION_MOVE:
            final int index = e.findPointerIndex(mActivePointerId);
            if (index >= e.getPointerCount() || index < 0)
            {
                break;
            }
            mPtrIndicator.recordLastTouchY((int) e.getY(index));

            // The indicator turns the new Y into the offset read below.
            mPtrIndicator.calculateOffset((int) e.getY(index));
            // 执行位移操作
            float offsetY = mPtrIndicator.getOffsetY();
            boolean moveDown = offsetY > 0;
            //下拉可以
            boolean canMoveDown = canPullDown() || mPtrIndicator.isPullingUp();
            //上拉可以
            boolean canMoveUp = canPullUp() || mPtrIndicator.isPullingDown();
            // Upward moves are refused in COMPLETE, so a finished header cannot be dragged past
            // into a load.
            if ((moveDown && canMoveDown) || (!moveDown && canMoveUp && mStatus != PtrStatus.PTR_STATUS_COMPLETE))
            {
                // 发送cancel给内容控件
                sendCancelEvent(e);
                doMovePos(offsetY);
                return true;
            }
            break;

        // A second finger takes over, and the last Y is re-recorded from it so the offset does not
        // jump by the gap between the fingers.
        case MotionEvent.ACTION_POINTER_DOWN:
            mActivePointerId = e.getPointerId(ev_index);//下发触碰点的pointerId
            final int pointerIndex = e.findPointerIndex(mActivePointerId);//根据pointerId获取下发的touch点
            // 找不到有效的触碰点时不处理
            if (pointerIndex >= e.getPointerCount() || pointerIndex < 0)
            {
                break;
            }
            mPtrIndicator.resetLastTouchY();
            mPtrIndicator.recordLastTouchY((int) e.getY(pointerIndex));
            return true;
        }
        return false;
    }

    public void moveBottomUp(int value)
    {
        // Takes effect on the next layout, which requestLayout schedules.
        mBottomMoveUpValue = value;
        requestLayout();
    }

    protected void doMovePos(float desOffsetY)
    {
        // 避免误判
        if (FloatUtils.floatsEqual(desOffsetY, 0f))
        {
            return;
        }
        float to = mPtrIndicator.getCurrentPosY() + desOffsetY;

        // The position never crosses zero in one step: pulled down at 40, a delta of -60 gives
        // -20, which is clamped to 0, a change of -40.
        if (mPtrIndicator.isPullingUp() && to > 0)
        {
            to = 0;
        }
        else if (mPtrIndicator.isPullingDown() && to < 0)
        {
            to = 0;
        }
        float maxY = getMaxPullOffset();
        // The size of the offset is capped at getMaxPullOffset: with a height of 800, at 790 a
        // delta of +30 is cut to 800, a change of 10.
        if (to > 0 && to > maxY)
        {
            to = maxY;
        }
        else if (to < 0 && -to > maxY)
        {
            to = -maxY;
        }

        float change = to - mPtrIndicator.getCurrentPosY();
        // Casting truncates fractions, so the stored position and change are whole pixels.
        mPtrIndicator.setCurrentPosY((int) to);
        mPtrIndicator.setOffsetY((int) change);
        updatePosition((int) change);
    }

    private void sendCancelEvent(MotionEvent last)
    {
        float vx = last.getX();
        float vy = last.getY();
        if (!mHasSentCancelEvent)
        {
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, vx, vy, 0);
            mContentView.dispatchTouchEvent(e);
            e.recycle();
            mHasSentCancelEvent = true;
        }
    }

    private float getMaxPullOffset()
    {
        // Never less than the height and always at least one pixel beyond each threshold; before
        // the first layout (height 0), a refresh offset of 120 gives 121.
        return Math.max(Math.max(getHeight(), mPtrIndicator.getOffsetToLoad() + 1), mPtrIndicator.getOffsetToRefresh() + 1);
    }

    /**
     * 更新state状态
     *
     * @param change
     */
    private void updatePosition(int change)
    {
        if (change == 0)
        {
            return;
        }
        // Read before the switch so the position callback gets the touch state for this move.
        boolean isUnderTouch = mPtrIndicator.isUnderTouch();
        switch (mStatus)
        {
        case PTR_STATUS_INIT:
            // The first move away from rest enters PREPARE.
            if (mPtrIndicator.justLeftStartPosition())
            {
                mStatus = PtrStatus.PTR_STATUS_PREPARE;
                mPtrUICallbackHolder.onPrepare();
            }
            break;
        case PTR_STATUS_PREPARE:
            // 已松手且达到刷新/加载位置，则发起相应操作
            if (!mPtrIndicator.isUnderTouch())
            {
                // In PREPARE with no finger down (a release or auto animation), crossing the
                // threshold starts the refresh or load.
                if (enableRefresh && mPtrIndicator.isPullingDown() && mPtrIndicator.justReadyRefresh())
                {
                    performRefresh();
                }
                else if (enableLoad && mPtrIndicator.isPullingUp() && mPtrIndicator.justReadyLoad())
                {
                    performLoadMore();
                }
            }
            // Returning to rest from PREPARE without triggering anything resets to INIT.
            if (mPtrIndicator.isInStartPosition())
            {
                tryToNotifyReset();
            }
            break;
        case PTR_STATUS_LOADING:
        case PTR_STATUS_REFRESHING:
            // Dragging the content back to rest during a refresh or load returns to INIT with only
            // an onReset callback; a later stop then does nothing unless the content is displaced
            // again.
            if (mPtrIndicator.isInStartPosition() && mPtrIndicator.isUnderTouch())
            {
                mPtrUICallbackHolder.onReset();
                mStatus = PtrStatus.PTR_STATUS_INIT;
            }
            break;
        case PTR_STATUS_COMPLETE:
            if (mPtrIndicator.isInStartPosition())
            {
                tryToNotifyReset();
            }
            break;
        }

        // 内容控件位移
        if (mContentView != null)
        {
            // Views move by offsetTopAndBottom without a relayout; layoutChildren reads the same
            // current position, so both agree.
            mContentView.offsetTopAndBottom(change);
        }
        // 加载
        if (mLoadView != null && (mPtrIndicator.isPullingUp() || mPtrIndicator.justBackFromLoad()))
        {
            mLoadView.offsetTopAndBottom(change);
        }
        invalidate();
        mPtrUICallbackHolder.onPositionChange(isUnderTouch, mStatus);
    }

    /**
     * 手指抬起时触发
     */
    protected void onRelease()
    {
        // PREPARE settles at a threshold or slowly returns to rest; REFRESHING and LOADING settle
        // at the threshold when past it and otherwise stay where released; INIT and COMPLETE
        // return quickly.
        switch (mStatus)
        {
        case PTR_STATUS_PREPARE:// 刷新前准备，即下拉至刷新位置触发
            if (!scrollIfReadyOnRelease()) // 如果未达到刷新、加载位置
            {
                scrollBack(false); // 强制回弹
            }
            break;
        case PTR_STATUS_LOADING:
        case PTR_STATUS_REFRESHING:
            scrollIfReadyOnRelease();
            break;
        default:
            scrollBack(true);
            break;
        }
    }

    private boolean scrollIfReadyOnRelease()
    {
        boolean scrollIfNeed = false;
        // Refused in COMPLETE and INIT so a finished or idle layout never re-settles at a
        // threshold.
        if (mStatus != PtrStatus.PTR_STATUS_COMPLETE && mStatus != PtrStatus.PTR_STATUS_INIT)
        {
            // 完整刷新
            if (mPtrIndicator.readyRefresh() && mPtrIndicator.isPullingDown() && enableRefresh)
            {
                // Targets are absolute positions; the animation feeds doMovePos, so the usual
                // status logic runs on every frame.
                mScrollChecker.startScroll(mPtrIndicator.getOffsetToRefresh(), 500);
                scrollIfNeed = true;
            }
            else if (mPtrIndicator.readyLoad() && mPtrIndicator.isPullingUp() && enableLoad)
            {
                // The load threshold is a negative position because the content moves up.
                mScrollChecker.startScroll(-mPtrIndicator.getOffsetToLoad(), 500);
                scrollIfNeed = true;
            }
        }
        return scrollIfNeed;
    }

    /**
     * 回弹
     */
    protected void scrollBack(boolean quick)
    {
        // With loading enabled, a pulled-up footer returns to rest in 1 ms when quick; every other
        // return takes 500 ms.
        if (mPtrIndicator.isPullingUp() && enableLoad && quick) // 加载更多时
        {
            mScrollChecker.startScroll(0, 1);
        }
        else
        {
            mScrollChecker.startScroll(0, 500);
        }
    }

    /**
     * 提供单独回弹入口(use scroller)
     *
     * @param to       回弹位置
     * @param duration 持续时长
     */
    public void tryToScrollTo(int to, int duration)
    {
        // to is an absolute position, the same as in the internal animations.
        mScrollChecker.startScroll(to, duration);
    }

    protected void performRefresh()
    {
        // Only INIT or PREPARE can start a refresh; REFRESHING, LOADING and COMPLETE are ignored.
        if (mStatus.ordinal() < PtrStatus.PTR_STATUS_REFRESHING.ordinal())
        {
            mStatus = PtrStatus.PTR_STATUS_REFRESHING;
            mPtrUICallbackHolder.onBeginRefresh();
            if (mOnRefreshListener != null)
            {
                mOnRefreshListener.onRefresh();
            }
        }
    }

    protected void performLoadMore()
    {
        // Any status before LOADING in the enum can start a load, so REFRESHING can also switch to
        // LOADING; both paths report onBeginRefresh.
        if (mStatus.ordinal() < PtrStatus.PTR_STATUS_LOADING.ordinal())
        {
            mStatus = PtrStatus.PTR_STATUS_LOADING;
            mPtrUICallbackHolder.onBeginRefresh();
            if (mOnRefreshListener != null)
            {
                mOnRefreshListener.onLoadMore();
            }
        }
    }

    /**
     * 尝试通知用户状态已复位
     */
    protected void tryToNotifyReset()
    {
        // Resets only at rest; isAutoRefreshing is left for releaseWhenAutoRefresh to clear.
        if (mPtrIndicator.isInStartPosition())
        {
            mPtrUICallbackHolder.onReset();
            mStatus = PtrStatus.PTR_STATUS_INIT;
            isAutoLoading = false;
            isBeingDragged = false;
        }
    }

    /**
     * 释放自动刷新
     */
    protected void releaseWhenAutoRefresh()
    {
        // 只有在自动刷新且已离开起始位置时才执行释放操作
        if (mPtrIndicator.leftStartPosition() && isAutoRefreshing)
        {
            onRelease();
            isAutoRefreshing = false;
        }
    }

    public final void stop()
    {
        // Ends without a message and with success false.
        stop("");
    }

    public final void stopImmediately(String message, boolean success)
    {
        // Ordinals from REFRESHING up include LOADING and COMPLETE; a displaced layout in any
        // status also qualifies.
        if (mStatus.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal()
                || !mPtrIndicator.isInStartPosition())// 正在执行刷新/加载/当前view不处在开始位置，即头或脚呈现状态
        {
            mPtrUICallbackHolder.onComplete(message, 0);
            // success becomes the quick flag of scrollBack.
            notifyRefreshComplete(success);
        }
    }

    public final void stop(String message)
    {
        stopImmediately(message, false);
    }

    public final void stopDelayImmediately(String message, int delay, boolean success)
    {
        // Same guard as stopImmediately; if it fails, nothing is posted and no callback is sent.
        if (mStatus.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal()
                || !mPtrIndicator.isInStartPosition())
        {
            // 延迟通知状态重置相关属性
            if (mStopTask == null)
            {
                mStopTask = new StopTask();
            }
            mStopTask.message = message;
            mStopTask.success = success;
            // 执行延时通知操作
            mPtrUICallbackHolder.onComplete(message, delay);
            // The pending task is removed on detach, so it never runs on a detached layout.
            postDelayed(mStopTask, delay);
        }
    }

    public final void stopDelay(String message, int delay)
    {
        stopDelayImmediately(message, delay, false);
    }

    protected void notifyRefreshComplete(boolean scrollBack)
    {

        // Only an active refresh or load completes; other statuses are left alone.
        if (mStatus == PtrStatus.PTR_STATUS_LOADING
                || mStatus == PtrStatus.PTR_STATUS_REFRESHING)
        {
            mStatus = PtrStatus.PTR_STATUS_COMPLETE;
            if (!mPtrIndicator.isUnderTouch() && !mPtrIndicator.isInStartPosition())
            {
                // A finger still down leaves the return to the release handling in onRelease.
                scrollBack(scrollBack);
            }
            // At rest this resets right away; otherwise the reset happens when updatePosition in
            // COMPLETE reaches rest.
            tryToNotifyReset();
        }
    }

    // 供外部调用
    public void doAutoRefresh()
    {
        // Ignored unless idle; the indicator is reset and the content animates to the refresh
        // threshold in 200 ms.
        switch (mStatus)
        {
        case PTR_STATUS_INIT:
            mStatus = PtrStatus.PTR_STATUS_PREPARE;
            isAutoRefreshing = true;
            mPtrIndicator.reset();
            mPtrUICallbackHolder.onPrepare();
            mScrollChecker.startScroll(mPtrIndicator.getOffsetToRefresh(), 200);
            break;
        }
    }

    public void doAutoLoad()
    {
        switch (mStatus)
        {
        case PTR_STATUS_INIT:
            mStatus = PtrStatus.PTR_STATUS_PREPARE;
            isAutoLoading = true;
            mPtrIndicator.reset();
            mPtrUICallbackHolder.onPrepare();
            // Same as doAutoRefresh but toward the negative load threshold.
            mScrollChecker.startScroll(-mPtrIndicator.getOffsetToLoad(), 200);
            break;
        }
    }

    /**
     * Drives a Scroller from 0 to a relative distance and reposts itself each frame, passing the
     * per-frame change to doMovePos.
     */
    private class ScrollChecker implements Runnable
    {
        private boolean isRunning = false;
        private int lastY;
        private Scroller mScroller;

        ScrollChecker(Context context)
        {
            mScroller = new Scroller(context);
        }

        public void run()
        {
            boolean finish = !mScroller.computeScrollOffset() || mScroller.isFinished();
            int currY = mScroller.getCurrY();
            //移动距离
            int deltaY = currY - lastY;
            lastY = currY;
            doMovePos(deltaY);

            if (!finish)
            {
                // post reschedules on the UI thread, so every frame runs there alongside touch
                // handling.
                post(this);
            }
            else
            {
                onScrollFinished();
            }
        }

        private void onScrollFinished()
        {
            resetState();
            releaseWhenAutoRefresh();
        }

        private void resetState()
        {
            isRunning = false;
            lastY = 0;
            // Drops any queued frame so a finished run cannot move the content again.
            removeCallbacks(this);
        }

        private void destroy()
        {
            resetState();
            if (!mScroller.isFinished())
            {
                mScroller.forceFinished(true);
            }
        }

        void abortIfRunning()
        {
            // A forced stop still runs onScrollFinished, so an interrupted auto refresh is still
            // released; the distance left is dropped.
            if (isRunning)
            {
                if (!mScroller.isFinished())
                {
                    mScroller.forceFinished(true);
                }
                onScrollFinished();
            }
        }

        void startScroll(int to, int duration)
        {
            // No animation starts when the target is already reached, and isRunning stays
            // unchanged.
            if (mPtrIndicator.isAlreadyHere(to))
            {
                return;
            }
            // Converts the absolute target into a distance: at -40 a target of 0 becomes 40.
            to = to - mPtrIndicator.getCurrentPosY();
            // Any earlier animation is cancelled first so two runs never feed doMovePos at once.
            removeCallbacks(this);
            lastY = 0;
            if (!mScroller.isFinished())
            {
                mScroller.abortAnimation();
                mScroller.forceFinished(true);
            }
            mScroller.startScroll(0, 0, 0, to, duration);
            post(this);
            isRunning = true;
        }
    }

    /**
     * Consulted on down, on intercepted moves and on touch moves to decide whether a downward pull
     * may begin.
     */
    protected abstract boolean canPullDown();

    /**
     * Counterpart of canPullDown for upward pulls that reveal the footer.
     */
    protected abstract boolean canPullUp();

    public void setOnRefreshListener(OnRefreshListener listener)
    {
        mOnRefreshListener = listener;
    }

    public void setPullRefreshEnable(boolean enable)
    {
        this.enableRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable)
    {
        this.enableLoad = enable;
    }

    public void setEnableAutoLoad(boolean enable)
    {
        this.enableAutoLoad = enable;
    }

    public V getContentView()
    {
        return mContentView;
    }

    protected void setContentView(V contentView)
    {
        // The old content view is removed only when it is being replaced by a different non-null
        // view.
        if (mContentView != null && contentView != null && mContentView != contentView)
        {
            removeView(mContentView);
        }
        mContentView = contentView;
        // add view
        addView(mContentView);
    }

    public void setRefreshView(View newHeader)
    {
        if (mRefreshView != null && newHeader != null && mRefreshView != newHeader)
        {
            removeView(mRefreshView);
        }
        mRefreshView = newHeader;
        addView(mRefreshView);
        if (mContentView != null)
        {
            // Keeps the content drawn above the header and footer it covers at rest.
            mContentView.bringToFront();
        }
        if (mRefreshView instanceof PtrUICallback)
        {
            // A header that implements PtrUICallback receives the status callbacks.
            mPtrUICallbackHolder.setHeader((PtrUICallback) mRefreshView);
        }
    }

    public View getRefreshHeader()
    {
        return mRefreshView;
    }

    public View getLoadView()
    {
        return mLoadView;
    }

    public void setLoadView(View footer)
    {
        if (mLoadView != null && footer != null && mLoadView != footer)
        {
            removeView(mLoadView);
        }
        mLoadView = footer;
        addView(mLoadView);
        if (mContentView != null)
        {
            mContentView.bringToFront();
        }
        if (footer instanceof PtrUICallback)
        {
            // A footer that implements PtrUICallback receives the status callbacks.
            mPtrUICallbackHolder.setFooter((PtrUICallback) footer);
        }
    }

    public void abortScrollChecker()
    {
        mScrollChecker.abortIfRunning();
    }

    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        // Only this class's LayoutParams pass, so other params are converted by
        // generateLayoutParams; layout code relies on them being MarginLayoutParams.
        return p != null && p instanceof LayoutParams;
    }

    protected LayoutParams generateDefaultLayoutParams()
    {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        return new LayoutParams(p);
    }

    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new LayoutParams(getContext(), attrs);
    }

    public PtrStatus getStatus()
    {
        return mStatus;
    }

    public void addPtrCallback(PtrUICallback callback)
    {
        if (mPtrUICallbackHolder != null)
        {
            mPtrUICallbackHolder.addPtrCallback(callback);
            // Callbacks that are also IPtrLayout add their own views to this layout, usually
            // through addToLayoutList.
            if (callback instanceof IPtrLayout)
            {
                ((IPtrLayout) callback).addToLayout(this);
            }
        }
    }

    public void removePtrCallback(PtrUICallback callback)
    {
        if (mPtrUICallbackHolder != null)
        {
            mPtrUICallbackHolder.removePtrCallback(callback);
            if (callback instanceof IPtrLayout)
            {
                ((IPtrLayout) callback).removeFromLayout(this);
            }
        }
    }

    @Override
    public void addToLayoutList(View view, LayoutParams lp)
    {
        // Listed views are positioned by layoutChildren and removed again through
        // removeFromLayoutList.
        mLayoutViews.add(view);
        addView(view, lp);
    }

    @Override
    public void addSpecialToLayoutList(View view, int index, LayoutParams lp)
    {
        mLayoutViews.add(view);
        // A later special view replaces the earlier one for touch dispatch, but both stay in the
        // list.
        mSpecialView = view;
        addView(view, index, lp);
    }

    @Override
    public void removeFromLayoutList(View view)
    {
        mLayoutViews.remove(view);
        removeView(view);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }

    public enum PtrStatus
    {
        /**
         * The order matters: performRefresh, performLoadMore, stopImmediately and
         * stopDelayImmediately compare ordinals.
         */
        PTR_STATUS_INIT, PTR_STATUS_PREPARE, PTR_STATUS_REFRESHING, PTR_STATUS_LOADING, PTR_STATUS_COMPLETE
    }

    /**
     * onRefresh follows a downward pull or auto refresh; onLoadMore follows an upward pull or auto
     * load.
     */
    public interface OnRefreshListener
    {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Its own type lets checkLayoutParams reject foreign params while keeping FrameLayout margins
     * and gravity.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams
    {
        public LayoutParams(Context c, AttributeSet attrs)
        {
            super(c, attrs);
        }

        public LayoutParams(int width, int height)
        {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source)
        {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source)
        {
            super(source);
        }
    }
}
