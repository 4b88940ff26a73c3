/*
 * Plays the enter and exit animations for a bottom panel and the backdrop behind it; the
 * LinearLayout itself serves as a base and supplies the resources. On show, the content slides up
 * at once, while the backdrop waits for the slide to finish before it tints and fades in. On
 * dismiss, the content slides down and the backdrop clears immediately. Either view may be null,
 * and each step for a null view is skipped.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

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

import com.iqiyi.pay.finance.R;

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
     * Runs two phases one after the other. The content slides for 500 ms. The Runnable is posted
     * with the same 500 ms delay, so the backdrop fade starts only when the slide ends and takes a
     * further 500 ms, about one second in all.
     */
    public void startShowAnimation(final View backView, View contentView) {
        // Y goes from 1 to 0 of the content's own height, so the panel starts exactly one own
        // height below its resting place and ends in it; X does not move.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                1,
                TranslateAnimation.RELATIVE_TO_SELF,
                0);
        translateAnimation.setDuration(500);
        if (contentView != null) {
            contentView.startAnimation(translateAnimation);
        }
        if (backView != null) {
            backView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (backView != null) {
                        // The tint is applied here rather than before the post, so the backdrop
                        // stays unchanged while the content is still sliding.
                        backView.setBackgroundColor(getResources().getColor(R.color.p_color_7F000000));
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(500);
                        backView.startAnimation(alphaAnimation);
                    }
                }
            }, 500);
        }
    }

    public void startDismissAnimation(View backView, View contentView) {
        // Mirrors the show slide: Y goes from 0 to 1 own height, moving the content down out of
        // its place. No fill-after is set, so after the 500 ms the view is drawn at its layout
        // position again, and hiding it is left to the caller.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                1);
        translateAnimation.setDuration(500);
        if (contentView != null) {
            contentView.startAnimation(translateAnimation);
        }
        if (backView != null) {
            // Unlike on show, the backdrop clears at once with no fade, so it is already
            // transparent while the content slides down.
            backView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
