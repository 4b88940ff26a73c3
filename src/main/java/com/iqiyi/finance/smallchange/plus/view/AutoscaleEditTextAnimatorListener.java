/*
 * Mirrors an animator's running state into the edit text's animating flag, setting it true when
 * the animation starts and false when it ends.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.animation.Animator;

class AutoscaleEditTextAnimatorListener implements Animator.AnimatorListener {
    final AutoscaleEditText editText;

    AutoscaleEditTextAnimatorListener(AutoscaleEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        editText.animating = false;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        editText.animating = true;
    }

    /**
     * Nothing is needed here: Android's Animator calls onAnimationEnd after a cancel, and that
     * call clears the flag.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
