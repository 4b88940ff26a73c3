package org.velreren.basecore.widget;

import android.support.v4.math.MathUtils;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Drag rules for the owner's first child: vertical only, dismissed or settled back on release.
 */
class SlidingOffLayout$1 extends ViewDragHelper.Callback {
    SlidingOffLayout owner;

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the first child, and only by the pointer that started the gesture.
        return owner.slidingView != null && owner.slidingView == child
                && owner.activePointerId == pointerId;
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        if (owner.slidingView != null && owner.slidingView == capturedChild) {
            owner.initialTop = owner.slidingView.getTop();
            owner.initialLeft = owner.slidingView.getLeft();
            // Taken at capture, so a new factor applies from the next drag. Example: height 1000
            // and factor 0.3 give a 300 px dismiss distance.
            owner.dismissDistance = (int) (owner.slidingView.getHeight() * owner.factor);
        }
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        return MathUtils.clamp(
                top, owner.initialTop, owner.getHeight());
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Keeps the child's current left, so no horizontal movement.
        return child.getLeft();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return owner.getHeight();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        if (releasedChild == owner.slidingView) {
            // Dismisses when the child moved down at least dismissDistance, otherwise settles
            // back. onDismissed fires as the slide starts, not when it ends.
            if (releasedChild.getTop() - owner.initialTop >= owner.dismissDistance) {
                owner.dragHelper.smoothSlideViewTo(owner.slidingView, owner.initialLeft, owner.slidingView.getHeight());
                if (owner.callback != null) {
                    owner.callback.onDismissed();
                }
            } else {
                owner.dragHelper.settleCapturedViewAt(owner.initialLeft, owner.initialTop);
            }
            // Starts the computeScroll loop that drives the settle animation.
            owner.invalidate();
        }
    }
}
