/*
 * Subscribe button that can play a multi-step animation when it becomes subscribed, instead of
 * switching state at once. onClick marks an animation as pending if the button was not yet
 * selected, then forwards the click. A later setSubscribeState(true) shows the toast text, fades
 * the label and squeezes the width down to the height. It plays the animation view after 400 ms,
 * then 600 ms later shows the selected label and springs the width back. Every width change goes
 * through one update listener that writes the animated value into the button's layout params.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public class SubscribeButton extends RelativeLayout  implements android.view.View.OnClickListener{

    View button;
    private TextView subscribeText;
    private ImageView animView;
    private String normalText;
    private String selectedText;
    private String toastText;
    /**
     * Width read when the subscribe animation starts; the shrink begins from it and the final
     * expand returns to it.
     */
    private int buttonWidth;

    /**
     * Receives clicks forwarded by onClick, with this layout, not the inner button, as the view.
     */
    private OnClickListener clickListener;
    //default: false; update this property before setSubscibeState
    private boolean pendingAnimation;

    private SubscribeAnimatinolisten animationListener;

    protected SubscribeButton() {
        super(null);
    }

    public void setSubscribeAnimationListen(SubscribeAnimatinolisten anima) {
        this.animationListener = anima;
    }

    public void setToAnima(boolean anima) {
        pendingAnimation = anima;
    }

    public void setNormalText(String text) {
        normalText = text;
    }

    public void setSelectedText(String text) {
        selectedText = text;
    }

    public void setToastText(String text) {
        toastText = text;
    }

    private ValueAnimator.AnimatorUpdateListener widthUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            button.getLayoutParams().width = (int) value;
            button.requestLayout();
        }
    };

    /**
     * Re-enables the button first. The animated path needs a pending request and a laid-out
     * button. If the width is still 0, the selected state is applied at once and the pending flag
     * stays set. Unsubscribing never animates.
     */
    public void setSubscribeState(boolean subscribed) {
        button.setEnabled(true);
        if (subscribed) {
            buttonWidth = button.getWidth();
            if (pendingAnimation && buttonWidth > 0) {
                pendingAnimation = false;
                startSubscribeAnimation();
            } else {
                button.setSelected(true);
                subscribeText.setText(selectedText);
                subscribeText.setAlpha(1.0f);
            }
        } else {
            button.setSelected(false);
            subscribeText.setText(normalText);
            subscribeText.setAlpha(1.0f);
        }
    }

    private void fadeOutText() {
        ObjectAnimator anima = ObjectAnimator.ofFloat(subscribeText, "alpha", 1f, 0f).setDuration(300);
        anima.start();
    }

    private void startSubscribeAnimation() {
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtils.showMessage(getContext(), toastText);
        }

        fadeOutText();

        // Stays disabled until the expand animation's end listener enables it again.
        button.setEnabled(false);

        int buttonHeight = button.getHeight();

        // Keyframes overshoot around the height for a bounce. Example: width 200 and height 40
        // pass through 200, 32, 48, 36 and 40 over 600 ms, leaving the width equal to the height.
        ValueAnimator animator = ValueAnimator.ofFloat(buttonWidth,
                buttonHeight * 0.8f, buttonHeight * 1.2f, buttonHeight * 0.9f, buttonHeight)
                .setDuration(600);
        animator.addUpdateListener(widthUpdateListener);
        animator.start();

        // The animation view starts 400 ms in, while the 600 ms shrink is still running.
        animView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playLottieAnimation();
            }
        }, 400);
    }

    private void playLottieAnimation() {
        // A view of any other type gets no playback but the same 600 ms pause before the selected
        // state. A failure in playAnimation is printed and does not stop the sequence.
        if (animView instanceof LottieAnimationView) {
            animView.setVisibility(VISIBLE);

            try {
                ((LottieAnimationView) animView).playAnimation();
            } catch (Exception e) {
               e.printStackTrace();
            }
            animView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animView.setVisibility(GONE);
                    showSelectedState();
                }
            }, 600);
        } else {
            animView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animView.setVisibility(GONE);
                    showSelectedState();
                }
            }, 600);
        }
    }

    private void showSelectedState() {
        button.setSelected(true);
        subscribeText.setText(selectedText);

        if (animationListener != null) {
            animationListener.onSelected(button, subscribeText);
        }

        fadeInText();

        // Starts from the current height and bounces around the saved width. Example: for height
        // 40 and width 200 the keyframes are 40, 220, 190, 210 and 200.
        ValueAnimator animator = ValueAnimator.ofFloat(button.getHeight(),
                buttonWidth * 1.1f, buttonWidth * 0.95f, buttonWidth * 1.05f, buttonWidth)
                .setDuration(600);
        animator.addUpdateListener(widthUpdateListener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the bounce ends, re-enables the button, pins the width to the saved value,
                // then tells the listener.
                button.setEnabled(true);
                button.getLayoutParams().width = buttonWidth;
                button.requestLayout();

                if (animationListener != null) {
                    animationListener.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }

    public void setTextColor(int color) {
        if (subscribeText != null) {
            subscribeText.setTextColor(color);
        }
    }

    public void setBackgroud(int resId) {
        if (button != null) {
            button.setBackgroundDrawable(this.getContext().getResources().getDrawable(resId));
        }
    }

    private void fadeInText() {
        ObjectAnimator anima = ObjectAnimator.ofFloat(subscribeText, "alpha", 0f, 1f);
        anima.setDuration(300).start();
    }

    @Override
    public void onClick(View v) {
        // Only an unselected button asks for the animation, so turning a subscription off never
        // triggers it.
        if (!button.isSelected()) {
            pendingAnimation = true;
        }

        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /**
     * Stores the listener instead of registering it on the layout, so it is reached only through
     * onClick.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * onSelected is called when the selected label is set, just before the expand. The inherited
     * onAnimationEnd is called when the expand finishes.
     */
    public static abstract class SubscribeAnimatinolisten extends AnimatorListenerAdapter {
        public void onSelected(View button, TextView textView) {

        }
    }

    public TextView getTxt(){
        return subscribeText;
    }

    /**
     * Does the same width update as widthUpdateListener, but through an owner reference that must
     * be set before the listener is added to an animator.
     */
    static class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        SubscribeButton owner;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            owner.button.getLayoutParams().width = (int) value;
            owner.button.requestLayout();
        }
    }
}
