/*
 * Slides a dialog's content view in from below and back out, and darkens or clears the shade view
 * behind it; the constructors only pass through to LinearLayout. startShowAnimation runs the 500
 * ms slide first and starts the shade fade only after a further 500 ms delay.
 * startDismissAnimation clears the shade at once while the content slides down. Either view may be
 * null, and its part is then skipped.
 */
package com.iqiyi.finance.wrapper.ui.dialogView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.iqiyi.finance.wrapper.R;

/**
 * 提供弹窗的弹出与消失动画
 */

public class BasePopDialog extends LinearLayout {
    public BasePopDialog(Context context) {
        super(context);
    }

    public BasePopDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BasePopDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 弹出效果
     * @param mShadeView
     * @param mContentView
     */
    public void startShowAnimation(View mShadeView, View mContentView) {
        // Kept in a final local because the delayed Runnable below captures it.
        final View backgroundView = mShadeView;
        //弹出动画
        TranslateAnimation show = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        // Y moves from 1 (one full height of the content view below its place) to 0, so the view
        // rises into place over 500 ms.
        show.setDuration(500);

        if (mContentView != null) {
            mContentView.startAnimation(show);
        }
        if (mShadeView != null) {
            // The 500 ms delay equals the slide duration, so the shade darkens only once the
            // content has arrived, and the whole show takes about a second.
            backgroundView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (backgroundView != null) {
                        backgroundView.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                        alphaAnimation.setDuration(500);
                        backgroundView.startAnimation(alphaAnimation);
                    }
                }
            }, 500);
        }
    }

    /**
     * 消失效果
     * @param mShadeView
     * @param mContentView
     */
    public void startDismissAnimation(View mShadeView, View mContentView) {
        TranslateAnimation dismiss = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1);
        // Y moves from 0 to one own height down. Fill-after is not set, so hiding or removing the
        // view when the animation ends is left to the caller.
        dismiss.setDuration(500);
        if (mContentView != null) {
            mContentView.startAnimation(dismiss);
        }
        if (mShadeView != null) {
            // The shade is cleared at once, with no fade, while the content is still sliding.
            mShadeView.setBackgroundColor(Color.TRANSPARENT);
        }

    }
}
