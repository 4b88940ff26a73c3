/*
 * Animates a view's layout height from its size at start to a fixed target, rewriting the height
 * in the layout params on every frame. initialize records the starting size before any frame runs.
 */
package com.iqiyi.finance.smallchange.plus.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewSizeChangeAnimationUtil extends Animation {
    View view;
    int startHeight, startWidth;
    int targetHeight;

    public ViewSizeChangeAnimationUtil(
            View view,
            int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation t) {
        // With a start of 100, a target of 300 and interpolatedTime 0.5, the height becomes 100 +
        // (int)(200 × 0.5) = 200; the cast truncates fractions toward zero.
        view.getLayoutParams().height = startHeight
                + (int) ((targetHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The framework passes the view's current size here when the animation begins, so the
        // growth starts from the height at that moment.
        startHeight = height;
        startWidth = width;
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the framework that this animation changes the view's bounds.
        return true;
    }
}
