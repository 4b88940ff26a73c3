/*
 * Variant of the sliding layout that starts a drag only when the gesture began inside
 * canScrollView, whether or not the scrollable descendant can scroll up. shouldIntercept records
 * at DOWN whether the touch fell inside that view and reports the stored answer on each move.
 * onInterceptTouchEvent combines that answer with the downward slop test before capturing the
 * sliding child.
 */
package org.velreren.basecore.widget;

import android.view.MotionEvent;
import android.view.View;

public class SlidingTitleOffLayout extends SlidingOffLayout {

    /**
     * The hit test uses strict comparisons, so a touch exactly on an edge counts as outside. With
     * no canScrollView set, no touch counts as inside.
     */
    protected boolean shouldIntercept(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                touchInScrollArea = false;
                if (canScrollView != null
                        && canScrollView.getTop() < ev.getY()
                        && canScrollView.getBottom() > ev.getY()
                        && canScrollView.getLeft() < ev.getX()
                        && canScrollView.getRight() > ev.getX()) {
                    touchInScrollArea = true;
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchInScrollArea = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return touchInScrollArea;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return super.onInterceptTouchEvent(ev);
        }

        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }
        boolean result = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                for (int i = 0, n = ev.getPointerCount(); i < n; i++) {
                    if (ev.getPointerId(i) == activePointerId) {
                        float diffY = ev.getY(i) - downY;
                        // Reads the flag stored when the gesture went down; the drag must also
                        // pass the same downward slop as in the parent.
                        if (diffY > touchSlop && shouldIntercept(ev)) {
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
        // For a DOWN, this call is what sets touchInScrollArea, since the switch above does not
        // call shouldIntercept for DOWN. For UP or CANCEL it clears the flag and returns false, so
        // the drag helper is not given those events here.
        if (shouldIntercept(ev)) {
            dragHelper.shouldInterceptTouchEvent(ev);
            result = dragState == 1;
        }
        return result;
    }
}
