/*
 * Shows a tip line at the top of the layout after a message arrives during a downward pull.
 * onUIMessage uses a fifth of the duration to scroll the layout to tipsHeight and fade the tip in
 * as the header fades out. It then posts TipRemoveRunnable, which slides the tip away and notifies
 * removedListener. TipShowRunnable shares this object's package fields: it stores its animator in
 * heightAnimator, and the next status change cancels it through cancelAnimator. onUIReset hides
 * the tip and restores the header's alpha.
 */
package org.velreren.basecore.widget.ptr.header;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import org.velreren.basecore.widget.ptr.internal.IPtrLayout;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallback;

public class HeaderTopTips extends SimplePtrUICallback implements IPtrLayout {

    private String defaultMessage;
    /**
     * Set and cleared by TipRemoveRunnable around the removal callback.
     */
    boolean removing;
    /**
     * Set by TipShowRunnable; cancelAnimator stops it and drops the reference.
     */
    ValueAnimator heightAnimator;
    TextView messageView;
    /**
     * Height of the tip in pixels: the scroll target in onUIMessage and the slide distance in both
     * runnables.
     */
    int tipsHeight;

    OnTopTipsRemovedListener removedListener;

    /**
     * When true, onUIMessage ends after the superclass call and shows nothing.
     */
    private boolean suppressed;
    private TipRemoveRunnable removeRunnable = new TipRemoveRunnable();

    /**
     * Gives the reusable remove task its back reference; one runnable serves every message.
     */
    public HeaderTopTips() {
        removeRunnable.tips = this;
    }

    private void showTip(String message, int duration) {
        if (layout == null) {
            return;
        }
        //显示文字
        messageView.setText(message);
        messageView.setAlpha(0);
        messageView.setTranslationY(0);
        messageView.setVisibility(View.VISIBLE);

        //这是header
        long startOffset = Math.max(duration - 200, 0);
        View header = layout.getRefreshHeader();
        if (header != null) {
            header.animate().alpha(0).setStartDelay(startOffset).setDuration(200).start();
        }

        //这是提示文字
        messageView.animate().alphaBy(0.5f).alpha(1).setStartDelay(startOffset)
                .setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
    }

    /**
     * Only acts on a started or running animator; it also puts the content view back at zero
     * translation.
     */
    private void cancelAnimator() {
        if (heightAnimator != null && (heightAnimator.isStarted() || heightAnimator.isRunning())) {
            heightAnimator.cancel();
            if (layout != null) {
                layout.getContentView().setTranslationY(0);
            }
            heightAnimator = null;
        }
    }


    @Override
    public void onUIReset() {
        super.onUIReset();
        messageView.setVisibility(View.INVISIBLE);
        // Keeps the hidden tip above the other children for the next message.
        layout.bringChildToFront(messageView);
        View header = layout.getRefreshHeader();
        if (header != null) {
            // Undoes the header fade from showTip.
            header.setAlpha(1);
        }
    }

    @Override
    public void onUIMessage(String message, int duration) {
        super.onUIMessage(message, duration);

        if (suppressed) {
            return;
        }

        if (indicator != null && indicator.isMovingDown()) {
            message = TextUtils.isEmpty(message) ? defaultMessage : message;
            // E.g. duration 2000 gives a 400 ms show phase and scroll, then the remove task runs
            // 2000 - 400 + 130 = 1730 ms later.
            int showDeration = (int) (duration * 0.2f);
            showTip(message, showDeration);

            layout.smoothScrollTo(tipsHeight, showDeration);
            messageView.postDelayed(removeRunnable, duration - showDeration + 130);
        }
    }

    @Override
    public void onUIStatusChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        super.onUIStatusChange(isUnderTouch, status);
        // Any status change stops a running show animation and resets the content offset.
        cancelAnimator();
    }

    /**
     * Told when the tip starts sliding away.
     */
    public interface OnTopTipsRemovedListener {
        void onTipRemoved();
    }
}
