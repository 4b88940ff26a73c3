/*
 * Slides a dialog's content panel vertically by its own height over 500 ms and handles the
 * dialog's background alongside it. slideIn() moves the content up from one height below into
 * place and schedules a FadeInRunnable for the background. slideOut() moves the content down out
 * of place and clears the background to transparent at once. Either view may be null, in which
 * case its step is skipped.
 */
package com.iqiyi.finance.wrapper.ui.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class SlideLinearLayout extends LinearLayout {

    public SlideLinearLayout(Context context) {
        super(context);
    }

    public void slideOut(View dialogView_, View dialogContentView_) {
        // RELATIVE_TO_SELF with a toY of 1 moves the view down by its full height, so a 600 px
        // tall panel travels 600 px.
        TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1F);

        outAnimation.setDuration(500);

        if (null != dialogContentView_) {
            dialogContentView_.startAnimation(outAnimation);
        }

        if (null != dialogView_)
            dialogView_.setBackgroundColor(Color.TRANSPARENT);
    }

    public void slideIn(View dialogView_, View dialogContentView_) {
        TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF, 0.0f);

        inAnimation.setDuration(500);

        if (null != dialogContentView_) {
            dialogContentView_.startAnimation(inAnimation);
        }

        // the dimmed background fades in once the slide has finished
        if (null != dialogView_) {
            // The 500 ms delay matches inAnimation's duration, so a change to one should be
            // mirrored in the other.
            dialogView_.postDelayed(new FadeInRunnable(this, dialogView_), 500);
        }

    }

    public SlideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs API 21, the level that added the four-argument View constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlideLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
