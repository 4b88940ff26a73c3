/*
 * Hosts short verification-related UI chosen by an int extra named which, plus an optional msg
 * extra. handleIntent runs on create and on every new intent, calls showDialogForType, and then
 * attaches dismiss listeners that finish the activity. Values 0 and 1 show and hide a loading
 * dialog, 2 and 3 show confirm dialogs, 4 shows the message as a toast, 5 just closes, and 6 opens
 * LiteAccountActivity. Any other value apart from -1 does nothing. The loadingDismissed flag tells
 * a dismissal made in code, which keeps the activity open, from a user cancel, which finishes it.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PToast;

import psdk.ui.dialog.LoadingDialog;
import app.util.CommonUtils2;
import app.account.ui.AccountFlowHelper;
import passport.ui.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class VerificationPhoneActivity extends Activity {

    /**
     * Set just before dismissLoading closes the loading dialog and reset each time the dialog is
     * shown, so its dismiss listener can tell the two kinds of close apart.
     */
    private boolean loadingDismissed = false;
    /**
     * The msg extra from the latest intent; only value 4 uses it, as the toast text.
     */
    private String message;
    /**
     * Confirm dialog created for value 2 or 3; the field keeps the last one even after it is
     * dismissed.
     */
    private Dialog dialog;
    /**
     * Reused across intents; dismissLoading sets it back to null only after closing a dialog that
     * is showing.
     */
    private LoadingDialog loadingDialog;

    /**
     * 结束
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * activity 创建
     *
     * @param bundle data
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        handleIntent(getIntent());
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismissLoading sets the flag first, so closing the loading dialog during destruction
        // does not call finish again.
        dismissLoading();
        dialog = null;
        loadingDialog = null;
        message = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent is handled like the first one, reusing any loading dialog still held in
        // the field.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing which defaults to -1, which closes the activity immediately.
        int which = CommonUtils2.getIntExtra(intent, "which", -1);
        message = CommonUtils2.getStringExtra(intent, "msg");

        if (which == -1) {
            finish();
            return;
        }

        showDialogForType(this, which);

        // Any dialog still held in the field, not only one created for this intent, gets a
        // listener that finishes the activity.
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }

        if (loadingDialog != null) {
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A user cancel leaves the flag false and finishes the activity; a close
                    // through dismissLoading sets it true and leaves the activity open.
                    if (!loadingDismissed) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 依据不同的业务码，展示不同的弹框
     *
     * @param activity activity
     * @param which    业务
     */
    public void showDialogForType(final Activity activity, int which) {
        if (which == 0) {
            String message = activity.getString(R.string.psdk_loading_wait);
            // Created once and reused; the window is centered, and only back press may cancel it.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
            }
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);

            // This local message comes from the psdk_loading_wait resource and hides the msg
            // field, so the msg extra is not used for loading.
            if (!CommonUtils2.isEmpty(message)) {
                loadingDialog.setMessage(message);
            }
            loadingDismissed = false;
            loadingDialog.show();
        } else if (1 == which) {
            // Hides loading through the flag path, so its dismiss listener does not finish the
            // activity.
            dismissLoading();
        } else if (2 == which) {
            // The confirm action clears the from-passport state in LoginFlow, then starts the
            // phone account flow with the arguments 16, false and -1.
            dialog = ConfirmDialog.createOptionalDialog(
                    activity,
                    activity.getString(R.string.psdk_verification_phone_entrance_title),
                    activity.getString(R.string.psdk_verify_phone_by_law),
                    activity.getString(R.string.psdk_phone_my_account_cancel),
                    activity.getString(R.string.psdk_please_verify_phone),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginFlow.get().setFromPassport(false, 0);
                            AccountFlowHelper.startPhoneAccount(activity, 16, false, -1);
                        }
                    },
                    true);
        } else if (3 == which) {
            dialog = ConfirmDialog.createOptionalDialog(
                    activity,
                    activity.getString(R.string.psdk_frequent_operation_tip),
                    activity.getString(R.string.psdk_frequent_operation_try_later),
                    activity.getString(R.string.psdk_btn_OK),
                    null,
                    null,
                    false);
        } else if (4 == which) {
            // Uses the msg extra when present, otherwise a network-error string, and then closes.
            if (message != null) {
                PToast.toast(activity, message);
            } else {
                PToast.toast(activity, activity.getString(R.string.psdk_net_err));
            }
            finish();
        } else  if (5 == which) {
            finish();
        } else if (6 == which) {
            // Starts LiteAccountActivity with 16 before closing this host.
            LiteAccountActivity.start(VerificationPhoneActivity.this, 16);
            finish();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            // Only a dialog that is showing is dismissed and released; one that is not showing
            // stays in the field for reuse by value 0.
            if (loadingDialog.isShowing()) {
                loadingDismissed = true;
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }
}
