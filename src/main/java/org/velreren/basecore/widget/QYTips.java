/*
 * Tracks one shared tips dialog in a static field and closes it through dismissDialog. Two dialog
 * types build their content when created: one shows a message with either an icon or a loading
 * bar, the other a progress layout with a message. The listener classes clear the shared reference
 * after a dismissal, let BACK close the tracked dialog, or swallow BACK and MENU.
 */
package org.velreren.basecore.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.widget.R;

public class QYTips {
    /**
     * The tracked dialog, or null; dismissDialog drops it when it is not showing, and
     * DialogDismissListener drops it after it closes.
     */
    static Dialog dialog;

    /**
     * Returns true only when a showing dialog was dismissed; a non-showing one is dropped from the
     * field, and any exception is logged, both giving false.
     */
    public static boolean dismissDialog() {
        try {
            if (null != dialog && dialog.isShowing()) {
                // The field still holds the dialog after this call; only the else branch or a
                // dismiss listener clears it.
                dialog.dismiss();
                return true;
            } else {
                dialog = null;
            }
        } catch(Exception e) {
            DebugLog.b("QYTips", "dismissDialog error:", e);
        }
        return false;
    }

    private static class TipsDialog extends Dialog {


        private int iconRes;

        private boolean loading;

        private String message;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // A failure while inflating or binding is logged, and the dialog is then left without
            // this content view.
            try {
                View contentView = UIUtils.inflateView(getContext(), R.layout.dialog_tips_layout, null);
                TextView tvTips = (TextView)contentView.findViewById(R.id.tips_hint);
                ImageView ivTips = (ImageView)contentView.findViewById(R.id.tips_img);
                ProgressBar loadingBar = (ProgressBar) contentView.findViewById(R.id.tips_loading);

                if(loadingBar != null) {
                    // When loading, the bar is shown and the icon hidden; otherwise the icon is
                    // shown and gets iconRes if that is non-zero.
                    loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                }

                // An empty or null message leaves the layout's own text.
                if(tvTips != null && TextUtils.isEmpty(message) == false) {
                    tvTips.setText(message);
                }

                if(ivTips != null) {
                    ivTips.setVisibility(loading ? View.GONE : View.VISIBLE);
                }

                if(ivTips != null && iconRes != 0 && !loading) {
                    ivTips.setImageResource(iconRes);
                }
                setContentView(contentView);
            } catch (Exception e) {
                DebugLog.b("QYTips", "TipsDialog onCreate error:", e);
            }

        }

        protected TipsDialog() {
            super(null);
        }
    }


    private static class CircleLoadingDialog extends ProgressDialog {

        private Context context;

        private String message;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Window window = getWindow();
            if (window != null){
                window.clearFlags(2);
            }
            View contentView = LayoutInflater.from(context).inflate(R.layout.tips_progress_dialog, null);
            TextView textView = (TextView) contentView.findViewById(R.id.message);
            if (!StringUtils.isEmpty(message)){
                textView.setText(message);
            }
            QYTips.dialog.setContentView(contentView);
            QYTips.dialog.setCancelable(false);
            setContentView(contentView);
        }

        protected CircleLoadingDialog() {
            super(null);
        }
    }

    static final class DialogDismissListener implements DialogInterface.OnDismissListener {
        DialogDismissListener() {
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // The dismissed dialog is not compared with the tracked one, so the reference is
            // cleared only when the tracked dialog is no longer showing; a newer dialog that is
            // still showing stays tracked.
            if(QYTips.dialog != null && !QYTips.dialog.isShowing()) {
                QYTips.dialog = null;
            }
        }
    }

    static final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
        BackKeyDismissListener() {
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // BACK is consumed only when it actually closed a showing tips dialog.
            return keyCode == KeyEvent.KEYCODE_BACK && QYTips.dismissDialog();
        }
    }

    static final class BackAndMenuKeyBlocker implements DialogInterface.OnKeyListener {
        BackAndMenuKeyBlocker() {
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Swallows the BACK and MENU keys, so neither reaches the dialog.
            return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU;
        }
    }
}
