/*
 * Shows a short message over the list when a refresh completes, then fades it out. The message
 * follows the pull position through onUIStatusChange and is hidden at once by any position change.
 * It appears only while the indicator is moving down and the hidden flag is off. An empty message
 * falls back to defaultMessage.
 */
package org.velreren.basecore.widget.ptr.header;

import android.text.TextUtils;
import android.widget.TextView;

import org.velreren.basecore.widget.ptr.internal.IPtrLayout;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallback;

/**
 * 榜单的topic封面页的ptr头部
 */
public class HeaderRankTopic extends SimplePtrUICallback implements IPtrLayout {
    /**
     * When true, onCompleteMessage shows nothing.
     */
    private boolean hidden;

    private String defaultMessage;

    private TextView messageView;

    @Override
    public void onUIPositionChange(PtrAbstractLayout ptrFrameLayout, PtrIndicator indicator) {
        super.onUIPositionChange(ptrFrameLayout, indicator);
        // Any pull movement hides the message at once.
        messageView.setAlpha(0);
    }

    public void showMessage(String message) {
        // Keeps the message fully visible for 1000 ms before fading.
        showMessageWithDelay(message, 1000l);
    }

    @Override
    public void onCompleteMessage(final String message) {
        if (hidden) {
            return;
        }
        if (indicator != null && indicator.isMovingDown()) {
            showMessage(TextUtils.isEmpty(message) ? defaultMessage : message);
        }
    }

    @Override
    public void onUIStatusChange(boolean isOverScrollTop, PtrAbstractLayout.PtrStatus status) {
        if (indicator != null) {
            // Keeps the message at the pulled edge.
            messageView.setTranslationY(indicator.getCurrentPos());
        }
    }

    public void showMessageWithDelay(String message, long delay) {
        if (layout == null) {
            return;
        }
        // Brought to front so the message draws over the layout's other children.
        layout.bringChildToFront(messageView);
        messageView.setText(message);
        messageView.setAlpha(1f);
        // Fades to 0 over 1000 ms after the given delay.
        messageView.animate().setDuration(1000).setStartDelay(delay).alpha(0).start();
    }
}
