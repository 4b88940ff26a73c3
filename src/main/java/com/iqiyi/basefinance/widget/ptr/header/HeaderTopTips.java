/*
 * Callback that owns a white tip bar, added to the pull-to-refresh layout through addToLayout, and
 * uses it in two flows. When a pulled-down refresh completes, onComplete fades the refresh header
 * out and the tip in, and asks the layout to scroll down by the tip's height. It then posts
 * hideRunnable to slide the tip back up and fade it. showMessage instead runs a ValueAnimator that
 * pushes the tip and the content down by the tip's height in the first 200ms and back in the last
 * 200ms. Any position change or removal cancels that animator and resets the content's offset.
 */
package com.iqiyi.basefinance.widget.ptr.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.iqiyi.basefinance.R;
import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.basefinance.widget.ptr.internal.IPtrLayout;
import com.iqiyi.basefinance.widget.ptr.internal.IPtrLayoutControl;
import com.iqiyi.basefinance.widget.ptr.internal.PtrAbstractLayout;
import com.iqiyi.basefinance.widget.ptr.internal.SimplePtrUICallback;

public class HeaderTopTips extends SimplePtrUICallback implements IPtrLayout {
    private final String completeText;
    private final TextView messageView;
    private final int viewHeight;
    private ValueAnimator animator;

    /**
     * Slides the tip up by its own height while fading it out over 500ms; does nothing once the
     * layout is gone.
     */
    @SuppressWarnings({"FieldCanBeLocal"})
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPtrLayout != null && messageView != null) {
                messageView.animate().translationY(-viewHeight).alpha(0).setDuration(500L)
                        .setInterpolator(new LinearInterpolator()).start();
            }
        }
    };

    private boolean doNotShowInComplete = false;

    public HeaderTopTips(Context context) {
        messageView = createMessageView(context);
        viewHeight = ScreenUtils.dip2px(context,40);
        completeText = context.getString(R.string.pull_to_refresh_complete_label);
    }

    private TextView createMessageView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xCC0ABE06);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dip2px(context,14));
        tv.setBackgroundColor(0xFFFFFFFF);
        // INVISIBLE rather than GONE, so the tip keeps its measured size.
        tv.setVisibility(View.INVISIBLE);
        return tv;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        messageView.setVisibility(View.INVISIBLE);
        // Needs mPtrLayout set by onInit. Restores the header's alpha, which showCompleteMessage
        // fades to 0.
        mPtrLayout.bringChildToFront(messageView);

        View header = mPtrLayout.getRefreshHeader();
        if (header != null) {
            header.setAlpha(1);
        }
    }

    @Override
    public void onComplete(String s, int duration) {
        super.onComplete(s, duration);
        if (!doNotShowInComplete && mIndicator != null && mIndicator.isPullingDown()) {
            s = TextUtils.isEmpty(s) ? completeText : s;
            // The first 20% of duration goes to scrolling down to the tip. E.g. with duration
            // 1000, scrollTo is 200: the tip fades in over 0–200ms, the layout scrolls to
            // viewHeight over 200ms, and hideRunnable runs at 1000 - 200 + 130 = 930ms.
            int scrollTo = (int)(duration * 0.2F);
            showCompleteMessage(s, scrollTo);
            mPtrLayout.tryToScrollTo(viewHeight, scrollTo);
            messageView.postDelayed(hideRunnable, duration - scrollTo + 120 + 10);
        }
    }

    @Override
    public void onPositionChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        super.onPositionChange(isUnderTouch, status);
        resetAnimation();
    }

    @Override
    public void onRemove() {
        resetAnimation();
        super.onRemove();
    }

    private void resetAnimation() {
        // Only a started or running animator is cancelled, and the content's translation is reset
        // to 0 so it does not stay offset.
        if (animator != null && (animator.isStarted() || animator.isRunning())) {
            animator.cancel();
            if (mPtrLayout != null) {
                mPtrLayout.getContentView().setTranslationY(0);
            }
            animator = null;
        }
    }

    public void showMessage(final String message, final int duration) {
        if (mPtrLayout != null) {
            // Posted to the layout's queue; mPtrLayout is checked again when the runnable actually
            // runs.
            mPtrLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mPtrLayout != null) {
                        mPtrLayout.requestLayout();
                        mPtrLayout.bringChildToFront(messageView);
                        messageView.setText(message);
                        messageView.setVisibility(View.VISIBLE);

                        animator = ValueAnimator.ofInt(0, duration).setDuration(duration);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int time = (Integer) animation.getAnimatedValue();
                                // Example with duration 1000 and viewHeight 80px: at time 100 the
                                // percent is 0.5, so the tip sits at -40 with alpha 0.75 and the
                                // content at 40. At 900 the percent is again 0.5 on the way back.
                                // Frames between 200 and 800 change nothing.
                                if (time < 200) {
                                    float percent = time / 200F;
                                    float t = viewHeight * percent;
                                    messageView.setTranslationY(t - viewHeight);
                                    messageView.setAlpha(0.5F + percent * 0.5F);
                                    mPtrLayout.getContentView().setTranslationY(t);
                                } else if (time > duration - 200) {
                                    float percent = (duration - time) / 200F;
                                    float t = viewHeight * percent;
                                    messageView.setTranslationY(t - viewHeight);
                                    mPtrLayout.getContentView().setTranslationY(viewHeight * percent);
                                }
                            }
                        });
                        animator.start();
                    }
                }
            });
        }
    }

    private void showCompleteMessage(String msg, int scrollTo) {
        if (mPtrLayout != null) {
            messageView.setText(msg);
            messageView.setAlpha(0);
            messageView.setTranslationY(0);
            messageView.setVisibility(View.VISIBLE);
            // Delays both fades so they end at scrollTo: scrollTo 500 starts them at 300ms, while
            // any scrollTo up to 200 starts them at once.
            long start = (long) Math.max(scrollTo - 200, 0);
            View header = mPtrLayout.getRefreshHeader();
            if (header != null) {
                header.animate().alpha(0).setStartDelay(start).setDuration(200).start();
            }
            messageView.animate().alphaBy(0.5F).alpha(1).setStartDelay(start).setDuration(200)
                    .setInterpolator(new AccelerateInterpolator()).start();
        }
    }

    public void setDoNotShowInComplete(boolean doNotShowInComplete) {
        this.doNotShowInComplete = doNotShowInComplete;
    }

    @Override
    public void addToLayout(IPtrLayoutControl iPtrLayoutControl) {
        iPtrLayoutControl.addToLayoutList(messageView, new PtrAbstractLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
    }

    @Override
    public void removeFromLayout(IPtrLayoutControl iPtrLayoutControl) {
        iPtrLayoutControl.removeFromLayoutList(messageView);
    }
}
