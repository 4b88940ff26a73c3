/*
 * Lets the user drag the first child downward and release it. The child then either slides away
 * and fires the dismiss callback, or settles back to where the drag began. During interception,
 * once the first pointer moves down farther than the touch slop while the scrollable descendant
 * cannot scroll up, the child is captured. After capture, onTouchEvent feeds events to the
 * ViewDragHelper. The nested DragCallback keeps the motion vertical, records the start position
 * and decides the outcome on release, and computeScroll advances the resulting animation.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.support.v4.math.MathUtils;
import android.support.v4.widget.ListViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

public class SlidingOffLayout extends FrameLayout {
    /**
     * Called from the release handler when the slide-away starts, not when it finishes.
     */
    public interface Callback {
        void onDismissed();
    }

    /**
     * When false, both touch handlers defer to FrameLayout and no drag can start.
     */
    protected boolean enabled;
    /**
     * Top and left of the sliding child at capture; a release that falls short settles back here.
     */
    protected int initialTop;
    protected  int initialLeft;
    protected float factor;
    /**
     * Pixels of downward travel needed to dismiss: the child's height at capture times factor.
     */
    protected int dismissDistance;

    protected  int touchSlop;
    protected  float downY;
    protected  int activePointerId;
    /**
     * 1 once the current gesture has captured the child, 0 otherwise; interception returns true
     * only while it is 1.
     */
    protected  int dragState;

    protected View slidingView;
    /**
     * While this view can still scroll up, downward drags are left to it instead of starting a
     * slide.
     */
    protected View scrollableView;
    /**
     * Not read in this class; SlidingTitleOffLayout uses it as the region where a drag may start.
     */
    protected View canScrollView;
    protected boolean touchInScrollArea;

    protected ViewDragHelper dragHelper;

    protected Callback callback;

    protected SlidingOffLayout() {
        super(null);
    }

    private boolean canScrollAnyDirection(View v) {
        return v.canScrollVertically(-1) || v.canScrollVertically(1);
    }

    /**
     * A ListView goes through ListViewCompat.canScrollList; any other view uses
     * canScrollVertically with -1, meaning toward the top of its content.
     */
    protected boolean canScrollUp(View v) {
        return v instanceof ListView ? ListViewCompat.canScrollList((ListView) v, -1)
                : v.canScrollVertically(-1);
    }

    /**
     * Depth-first, pre-order search. It returns v itself if it can scroll either way, otherwise
     * the first match among its children in child order, or null when nothing in the subtree
     * scrolls.
     */
    protected View findScrollableChild(View v) {
        if (canScrollAnyDirection(v)) {
            return v;
        }

        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;

            View target;
            int n = g.getChildCount();
            for (int i = 0; i < n; i++) {
                target = findScrollableChild(g.getChildAt(i));
                if (target != null) {
                    return target;
                }
            }
        }

        return null;
    }

    @Override
    public void computeScroll() {
        // Keeps redrawing while ViewDragHelper still has a settle or slide to advance; this is
        // what moves the view after smoothSlideViewTo or settleCapturedViewAt.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return super.onInterceptTouchEvent(ev);
        }

        // A DOWN starts a new gesture, so state from the previous one is cleared before the new
        // start point is stored.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }

        boolean result = false;
        boolean canScroll;
        int index;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                // Only the pointer whose id was stored at DOWN is checked. Example: with a slop of
                // 8 px, a move from y 100 to 112 gives diffY 12 and captures the child if the
                // scrollable view is at its top. An upward move gives a negative diffY and never
                // captures.
                for (int i = 0, n = ev.getPointerCount(); i < n; i++) {
                    index = ev.getPointerId(i);
                    if (index == activePointerId) {
                        float diffY = ev.getY(i) - downY;
                        canScroll = scrollableView != null
                                && canScrollUp(scrollableView);
                        if (diffY > touchSlop && !canScroll) {
                            dragState = 1;
                            dragHelper.captureChildView(slidingView, activePointerId);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetTouch();
                break;

            default:
                break;
        }

        // The helper sees every intercepted event, including the DOWN, so it has pointer history
        // once captureChildView takes the child.
        dragHelper.shouldInterceptTouchEvent(ev);

        result = dragState == 1;
        return result;
    }

    /**
     * The first child and the scrollable descendant are re-read on every layout, so they follow
     * children added or replaced since the last pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            slidingView = getChildAt(0);
            scrollableView = findScrollableChild(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return super.onTouchEvent(ev);
        }

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            resetTouch();
            downY = ev.getY();
            activePointerId = ev.getPointerId(0);
        }

        dragHelper.processTouchEvent(ev);
        // Returning true while enabled keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setCallback(Callback c) {
        this.callback = c;
    }

    public void setCanScrollView(View view) {
        this.canScrollView = view;
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    /**
     * With an invalid pointer id, tryCaptureView refuses every capture until a new DOWN stores a
     * real id.
     */
    protected void resetTouch() {
        dragState = 0;
        downY = 0f;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
    }

    static class DragCallback extends ViewDragHelper.Callback {
        SlidingOffLayout owner;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the first child can be captured, and only by the pointer the layout is
            // tracking.
            return owner.slidingView != null && owner.slidingView == child
                    && owner.activePointerId == pointerId;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (owner.slidingView != null && owner.slidingView == capturedChild) {
                owner.initialTop = owner.slidingView.getTop();
                owner.initialLeft = owner.slidingView.getLeft();
                // Example: a 1000 px tall child with factor 0.3 gives a dismissDistance of 300.
                owner.dismissDistance = (int) (owner.slidingView.getHeight() * owner.factor);
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The top can go no higher than its start and no lower than the layout's height, so
            // the child only moves downward.
            return MathUtils.clamp(
                    top, owner.initialTop, owner.getHeight());
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return owner.getHeight();
        }

        /**
         * Velocity is ignored; only the distance moved counts. With initialTop 0 and
         * dismissDistance 300, a release at top 350 slides the child to a top equal to its own
         * height and calls the callback. A release at 250 settles it back to 0. The invalidate
         * leads to computeScroll, which runs the animation.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == owner.slidingView) {
                if (releasedChild.getTop() - owner.initialTop >= owner.dismissDistance) {
                    owner.dragHelper.smoothSlideViewTo(owner.slidingView, owner.initialLeft, owner.slidingView.getHeight());
                    if (owner.callback != null) {
                        owner.callback.onDismissed();
                    }
                } else {
                    owner.dragHelper.settleCapturedViewAt(owner.initialLeft, owner.initialTop);
                }
                owner.invalidate();
            }
        }
    }
}
