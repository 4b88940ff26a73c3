/*
 * Slides views in and out with TranslateAnimation, where every offset is measured in the view's
 * own width or height. All callers share one instance from getInstance, so a single isAnimating
 * flag covers every view passed in. The hide methods set the flag when their animation starts, set
 * the views to GONE when it ends, then clear the flag. The show methods make the views visible
 * first and slide them from one own height away back to their place. bottomMoveToViewLocation can
 * take over a running hide. The two static methods animate on their own and never read or write
 * the flag.
 */
package com.iqiyi.finance.smallchange.plus.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static AnimationUtil instance;

    /**
     * Set when a hide animation starts and cleared when it ends. While it is set, moveToViewBottom
     * and moveToViewTop do nothing, and bottomMoveToViewLocation takes over the running hide.
     */
    private boolean isAnimating = false;

    /**
     * The second null check inside the lock keeps two threads that both passed the first check
     * from building two instances.
     */
    public static AnimationUtil getInstance() {
        if (instance == null) {
            synchronized (AnimationUtil.class) {
                if (instance == null) {
                    instance = new AnimationUtil();
                }
            }
        }
        return instance;
    }

    /**
     * view1 is not animated; it is only hidden together with view when the slide ends.
     */
    public void moveToViewBottom(View view1, final View view, long duration) {
        // A view that is already hidden, or a call made while any hide is in progress, is ignored.
        if (view.getVisibility() == View.VISIBLE && !isAnimating) {
            // Y goes from 0 to 1.0 of the view's own height, so a 120 px tall view ends 120 px
            // below its place.
            TranslateAnimation mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            mHiddenAction.setDuration(duration);
            // Drops whatever animation was attached before, so only this hide is bound to the
            // view.
            view.clearAnimation();
            view.setAnimation(mHiddenAction);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // The flag is only raised once the framework starts the animation, not when
                    // this method returns.
                    isAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The views become GONE only at the end, so view keeps taking layout space
                    // while it slides.
                    view.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                    isAnimating = false;
                }
            });
        }
    }

    /**
     * Runs when view is not visible or a hide animation is still attached to it. Both views are made
     * visible first so view can slide up from one own height below its place.
     */
    public void bottomMoveToViewLocation(View view1, View view, long duration) {
        Animation pending = view.getAnimation();
        // The second condition catches a hide still running on this very view, as shown by its
        // attached animation.
        if (view.getVisibility() != View.VISIBLE || (isAnimating && pending != null)) {
            if (pending != null) {
                // Detaching the listener stops the old hide's end handler from later setting both
                // views GONE and resetting the flag, so the flag is cleared here instead.
                pending.setAnimationListener(null);
                isAnimating = false;
            }
            view1.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            // Y starts at 1.0 own height below and ends at 0; for a 120 px view, it rises 120 px
            // into place.
            TranslateAnimation mShowAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(duration);
            view.clearAnimation();
            view.setAnimation(mShowAction);
        }
    }

    /**
     * Same guard as moveToViewBottom, but only the one view is hidden.
     */
    public void moveToViewTop(final View view, long duration) {
        if (view.getVisibility() == View.VISIBLE && !isAnimating) {
            // A Y target of -1.0 slides the view up by its own height before it is set to GONE.
            TranslateAnimation mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            mHiddenAction.setDuration(duration);
            view.clearAnimation();
            view.setAnimation(mHiddenAction);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                    isAnimating = false;
                }
            });
        }
    }

    /**
     * Only visibility is checked here; the isAnimating flag and any pending hide listener are left
     * alone.
     */
    public void topMoveToViewLocation(final View view, long duration) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            // Starts one own height above, at -1.0, and moves down to 0.
            TranslateAnimation mShowAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(duration);
            view.clearAnimation();
            view.setAnimation(mShowAction);
        }
    }

    /**
     * X stays in place for the whole run (0 to 0), while Y moves from one own height down to 0.
     */
    public static void showTranslateAnimVisible(View view, long duration) {
        //此处是TranslateAnimation，可以使用XML实现
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(duration);     //动画时间，单位毫秒
        view.startAnimation(mShowAction);   // 开启动画
        view.setVisibility(View.VISIBLE);
    }

    /**
     * X stays one width to the right, while Y moves from one own height down back to 0.
     */
    public static void hindeTranslateAnimVisible(View view, long duration) {
        // Unlike the instance methods, this one starts the animation at once and sets GONE right
        // after the call, with no listener.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(duration);
        view.startAnimation(mHiddenAction);
        view.setVisibility(View.GONE);
    }

}
