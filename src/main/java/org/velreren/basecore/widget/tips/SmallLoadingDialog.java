/*
 * Shows a small dialog with a SmallProgressLoadingDrawable and an optional message. show() starts
 * the drawable and sets loading; dismiss() stops it and drops every queued handler message.
 * InnerHandler dismisses the dialog on message 100 through a weak reference. The two listener
 * classes set the tip text on event 1. When their result state finishes, they clear loading and,
 * if pendingDismiss is set, schedule that message 800 ms later.
 */
package org.velreren.basecore.widget.tips;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.loadingview.R;

public class SmallLoadingDialog extends Dialog {

    private ImageView imageView;
    TextView tipView;
    /**
     * Applied only in onCreate; null or empty leaves the layout's own text.
     */
    private CharSequence message;
    private SmallProgressLoadingDrawable progressDrawable;
    boolean loading;

    Handler handler;

    @Override
    public void dismiss() {
        // No-op when not showing. Window exceptions from dismissing are swallowed, and the finally
        // block still removes any delayed dismiss so it cannot fire later.
        if (!isShowing()) return;
        try {
            if (progressDrawable != null) {
                progressDrawable.stop();
                loading = false;
            }
            super.dismiss();
        } catch (WindowManager.BadTokenException | IllegalArgumentException e) {
            // ignored
        } finally {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.small_loading_dialog, null);
        imageView = (ImageView) contentView.findViewById(R.id.small_loading_dialog_image);
        tipView = (TextView) contentView.findViewById(R.id.small_loading_dialog_tint);
        if (!TextUtils.isEmpty(message)) {
            tipView.setText(message);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        progressDrawable = new SmallProgressLoadingDrawable();
        imageView.setImageDrawable(progressDrawable);

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Null until onCreate has run, which happens during the first show().
        if (progressDrawable != null) {
            progressDrawable.start();
            loading = true;
        }
    }

    protected SmallLoadingDialog() {
        super(null);
        handler = new InnerHandler(this);
    }

    /**
     * Holds the dialog weakly, so a queued message alone does not keep it reachable; dismissDialog
     * does nothing once it is gone.
     */
    private static class InnerHandler extends Handler {
        private WeakReference<SmallLoadingDialog> dialogRef;

        InnerHandler(SmallLoadingDialog dialog) {
            super(Looper.getMainLooper());
            dialogRef = new WeakReference<>(dialog);
        }
        private static final int DISMISS_MSG = 100;

        private void dismissDialog(){
            if(dialogRef == null || dialogRef.get() == null) return;
            dialogRef.get().dismiss();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == DISMISS_MSG){
                dismissDialog();
            }
        }
    }

    /**
     * When the tick state finishes, it replaces any earlier delayed dismiss with one 800 ms later,
     * if a dismiss was requested.
     */
    static class TickLoadListener implements SmallProgressLoadingDrawable.LoadListener {
        CharSequence text;
        boolean pendingDismiss;
        SmallLoadingDialog dialog;

        @Override
        public void onStateEvent(int state, int event, boolean isFinish) {
            if (event == 1) {
                dialog.tipView.setText(text);
            }
            if (isFinish && state == 1) {
                dialog.loading = false;
                if (pendingDismiss) {
                    dialog.handler.removeMessages(100);
                    dialog.handler.sendEmptyMessageDelayed(100, 800L);
                }
            }
        }
    }

    /**
     * Same as TickLoadListener, but it reacts when state 2 finishes.
     */
    static class ExclamationLoadListener implements SmallProgressLoadingDrawable.LoadListener {
        CharSequence text;
        boolean pendingDismiss;
        SmallLoadingDialog dialog;

        @Override
        public void onStateEvent(int state, int event, boolean isFinish) {
            if (event == 1) {
                dialog.tipView.setText(text);
            }
            if (isFinish && state == 2) {
                dialog.loading = false;
                if (pendingDismiss) {
                    dialog.handler.removeMessages(100);
                    dialog.handler.sendEmptyMessageDelayed(100, 800L);
                }
            }
        }
    }
}
