/*
 * Modal loading dialog showing a ProgressLoadingDrawable animation above a line of text. onCreate
 * inflates the layout, sets the text from message when it is non-empty and attaches the drawable.
 * show starts the animation and dismiss stops it, with the loading flag tracking which is current.
 * The two listener classes react to drawable state changes by swapping in their own text. When
 * delayDismiss is set, they post message 100 on handler with an 800 ms delay, and InnerHandler
 * dismisses its dialog on that message. dismiss removes every pending message.
 */
package org.velreren.basecore.widget.tips;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.loadingview.R;

public class LoadingDialog extends Dialog {

    private View contentView;
    TextView tintText;
    private ImageView loadingImage;
    private CharSequence message;
    private ProgressLoadingDrawable loadingDrawable;

    /**
     * Carries the delayed-dismiss message 100; dismiss clears everything queued on it.
     */
    Handler handler;
    boolean loading;

    protected LoadingDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.tips_loading_dialog, null);

        loadingImage = contentView.findViewById(R.id.loading_dialog_image);
        tintText = contentView.findViewById(R.id.loading_dialog_tint);

        if (!TextUtils.isEmpty(message)) {
            tintText.setText(message);
        }

        // Below API 21 the image is drawn on a software layer rather than with hardware
        // acceleration.
        if (Build.VERSION.SDK_INT < 21) {
            loadingImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // A drawable that already exists is kept; a new one is created only when none is set.
        if (loadingDrawable == null) {
            loadingDrawable = new ProgressLoadingDrawable();
        }

        loadingImage.setImageDrawable(loadingDrawable);
        setContentView(contentView);
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void show() {
        super.show();

        // loading becomes true only when a drawable exists to animate.
        if (loadingDrawable != null) {
            loadingDrawable.start();
            loading = true;
        }
    }

    @Override
    public void dismiss() {
        // Calls made while the dialog is not showing return at once, so a second dismiss does
        // nothing.
        if (!isShowing()) return;

        // Window errors raised while dismissing are swallowed. The finally block still clears
        // handler's queue, including any pending message 100.
        try {
            if (loadingDrawable != null) {
                loadingDrawable.stop();
                loading = false;
            }
            super.dismiss();
        } catch (WindowManager.BadTokenException | IllegalArgumentException ignored) {
        } finally {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    private static class InnerHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the dialog alive. dismissDialog does
         * nothing when the reference is unset or already cleared.
         */
        private WeakReference<LoadingDialog> dialogRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                dismissDialog();
            }
        }

        private void dismissDialog() {
            if (dialogRef != null && dialogRef.get() != null) {
                dialogRef.get().dismiss();
            }
        }

    }

    static class TickLoadListener implements ProgressLoadingDrawable.LoadListener {
        CharSequence text;
        boolean delayDismiss;
        LoadingDialog dialog;

        @Override
        public void onLoadStateChanged(int viewId, int tips, boolean loading) {
            // A tips value of 1 replaces the dialog text with this listener's text.
            if (tips == 1) {
                dialog.tintText.setText(text);
            }
            // Only viewId 1 with loading true ends loading here. The pending message 100 is
            // removed before a new one is posted, so at most one is queued, firing 800 ms after
            // the latest event.
            if (loading && viewId == 1) {
                dialog.loading = false;
                if (delayDismiss) {
                    dialog.handler.removeMessages(100);
                    dialog.handler.sendEmptyMessageDelayed(100, 800);
                }
            }
        }
    }

    static class ExclamationLoadListener implements ProgressLoadingDrawable.LoadListener {
        CharSequence text;
        boolean delayDismiss;
        LoadingDialog dialog;

        @Override
        public void onLoadStateChanged(int viewId, int tips, boolean loading) {
            if (tips == 1) {
                dialog.tintText.setText(text);
            }
            // Same flow as the tick listener, but it is triggered by viewId 2.
            if (loading && viewId == 2) {
                dialog.loading = false;
                if (delayDismiss) {
                    dialog.handler.removeMessages(100);
                    dialog.handler.sendEmptyMessageDelayed(100, 800);
                }
            }
        }
    }
}
