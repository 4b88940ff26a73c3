/*
 * Runs a progress dialog with no background dim, whose spinner is a ProgressLoadingDrawable
 * created in onCreate and started by show. Callers use load to move the drawable to a final state;
 * the LoadListenerWrapper it attaches updates the message and, after success, posts a delayed
 * DismissRunnable on the main-looper handler. Text given to setMessage before the layout exists is
 * kept in a field and applied when onCreate builds the view.
 */
package psdk.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIController;

import app.util.CommonUtils2;
import app.util.ExceptionLogger;

import passport.core.PassportApi2;

import app.passport.sdk.res.ColorRes;
import psdk.resource.IdRes;
import psdk.resource.LayoutRes;

import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;

public class LoadingDialog extends ProgressDialog {
    /**
     * Null until onCreate runs; load dismisses at once while it is still null.
     */
    ProgressLoadingDrawable drawable;
    String message;
    TextView messageView;
    View layout;
    Context context;
    /**
     * Bound to the main looper so the delayed dismissal runs on the UI thread whichever thread
     * called load.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * success selects drawable state 1, otherwise state 2; a new wrapper then replaces any earlier
     * load listener, carrying newMessage and the caller's listener.
     */
    public void load(boolean success, String newMessage, ProgressLoadingDrawable.LoadListener listener) {
        if (drawable == null) {
            dismiss();

            return;
        }

        if (success) {
            drawable.setLoadingState(1);
        } else {
            drawable.setLoadingState(2);
        }

        drawable.setLoadListener(new LoadListenerWrapper(this, newMessage, listener));
    }

    @Override
    public void dismiss() {
        // Exceptions from closing the window or stopping the drawable are logged, not thrown, and
        // the fields below are cleared either way.
        try {
            super.dismiss();

            if (drawable != null) {
                drawable.stop();
            }
        } catch (RuntimeException e) {
            ExceptionLogger.logException(e);
        }

        // messageView is left in place, so a later setMessage still writes to the old view.
        layout = null;
        message = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layout = View.inflate(context, LayoutRes.psdk_layout_login_loading_dialog, null);
        messageView = layout.findViewById(IdRes.phone_custom_toast_text);
        ImageView loadingView = layout.findViewById(IdRes.phone_custom_toast_img);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            loadingView.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
        }

        drawable = new ProgressLoadingDrawable();
        PsdkUIController.getInstance().getUIBean();
        int circleColor = ContextCompat.getColor(getContext(), ColorRes.default_grean);

        // Zero means no color is configured, so only a non-zero value overrides the default green
        // resource.
        if (PassportApi2.uiconfig().getLoadingCircleColor() != 0) {
            circleColor = PassportApi2.uiconfig().getLoadingCircleColor();
        }

        drawable.setColorAt(0, circleColor);
        drawable.setStrokeWidth(CommonUtils2.dip2px(2.0F));
        loadingView.setImageDrawable(drawable);
        layout.setVisibility(View.VISIBLE);
        // Applies any message stored by setMessage before this view existed.
        messageView.setText(message);
        setContentView(layout);
    }

    @Override
    public void show() {
        try {
            // The drawable is started only after the dialog shows; before the first onCreate it is
            // null and nothing starts.
            super.show();

            if (drawable != null) {
                drawable.start();
            }
        } catch (RuntimeException e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * The text is stored for onCreate and, once the view exists, shown immediately.
     */
    public void setMessage(String message) {
        this.message = message;

        if (messageView != null) {
            messageView.setText(this.message);
        }
    }
}
