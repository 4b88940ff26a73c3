package org.velreren.basecore.widget;

import android.animation.ValueAnimator;

/**
 * Truncates each animated width to int, writes it as the button's layout width, and relayouts
 * every frame.
 */
class SubscribeButton$5 implements ValueAnimator.AnimatorUpdateListener {
    SubscribeButton owner;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        owner.button.getLayoutParams().width = (int) value;
        owner.button.requestLayout();
    }
}
