/*
 * Plays a short float-up effect for an image placed near an anchor view. The image is shown and
 * pinned just above the anchor's right end through its RelativeLayout margins. It then moves up
 * while fading in and out over one second, and is hidden again when the animation ends or is
 * cancelled.
 */
package com.iqiyi.finance.smallchange.plus.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.util.IntProperty;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.basefinance.util.BaseCoreUtil;

public class PlusAnimationUtils {


    public static void doAddProfitAnimation(final Activity activity, Handler mHandler, final ImageView imageView, final View anchorView) {
        // The body runs later on the handler's looper, so the anchor's screen position is read at
        // that moment, not when this method is called.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.VISIBLE);
                int[] rightViewLocation = new int[2];
                anchorView.getLocationOnScreen(rightViewLocation);

                // imageView must sit in a RelativeLayout, or this cast throws ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        imageView.getLayoutParams();
                // If the anchor is at screen (300, 800) with width 100, and dip2px returns 50 and
                // 100, the margins become top 750 and left 300.
                layoutParams.topMargin = rightViewLocation[1] -
                        BaseCoreUtil.dip2px(activity, 25);
                layoutParams.leftMargin = rightViewLocation[0] +
                        anchorView.getWidth() -
                        BaseCoreUtil.dip2px(activity, 50);

                // Moves the image 100 px upward from its laid-out place.
                ObjectAnimator offsetAnimator = ObjectAnimator.ofFloat(imageView,
                        "translationY", 0f, -100f);
                // Keyframes are spread evenly: alpha rises from 0.1 to 1 over the first fifth,
                // holds for three fifths, and falls back to 0.1 in the last fifth.
                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(imageView,
                        "alpha", 0.1f, 1f, 1f, 1f, 1f, 0.1f);
                // With dip2px returning 64, the padding keyframes would end at 32 and then 64.
                final int height = BaseCoreUtil.dip2px(activity, 32);
                // The padding animator is built but not played with the set
                ObjectAnimator.ofInt(imageView,
                        new IntProperty<ImageView>("padding") {
                            @Override
                            public Integer get(ImageView object) {
                                return object.getPaddingBottom();
                            }

                            @Override
                            public void setValue(ImageView object, int value) {
                                // Top and bottom padding always get the same value and left and
                                // right are 0, so reading only the bottom padding gives the
                                // current value.
                                object.setPadding(0, value, 0, value);
                            }
                        }, 0, 0, 0, 0, height / 2, height);
                AnimatorSet animation = new AnimatorSet();
                animation.playTogether(offsetAnimator, fadeAnimator);
                animation.setDuration(1000);
                animation.start();
                animation.setInterpolator(new AccelerateInterpolator());
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Hiding on both end and cancel means the image does not stay on screen at
                        // full or partial alpha.
                        imageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        imageView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

}
