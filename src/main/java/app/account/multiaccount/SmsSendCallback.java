/*
 * Handles the reply to an SMS code request. Nothing happens if the activity is null or finishing.
 * On code "A00000", an initial request shows the dialog, which is not yet visible; a later request
 * sends message 1 to the countdown handler. On "P00223", when the check level is not 3, it starts
 * a secure check with request code 30007 for an initial request or 30008 otherwise, and the
 * dialog's onActivityResult handles only 30008. Any other code shows the server message, sending
 * message 2 to the countdown first on non-initial requests. A network failure sends message 2 and
 * shows the network toast in every case.
 */
package app.account.multiaccount;

import android.support.v4.app.Fragment;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.account.ui.AccountFlowHelper;
import passport.login.LoginSession;

class SmsSendCallback implements ICallback<JSONObject> {

    final boolean initialRequest;
    final MultiAccountSmsDialog dialog;
    final Fragment fragment;
    final PBActivity activity;

    SmsSendCallback(MultiAccountSmsDialog dialog, PBActivity activity, boolean initialRequest, Fragment fragment) {
        this.dialog = dialog;
        this.activity = activity;
        this.initialRequest = initialRequest;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        this.activity.dismissLoadingBar();
        String code = data.optString("code");
        CheckEnvResult checkEnvResult = LoginSession.getInstance().getCheckEnvResult();
        // The environment check result is read before this branch but is used only in the "P00223"
        // case.
        if ("A00000".equals(code)) {
            if (this.initialRequest) {
                this.dialog.show(this.activity.getSupportFragmentManager(), "MultiAccountSmsVerifyDialog-->");
            } else {
                this.dialog.countdownHandler.sendEmptyMessage(1);
            }
        } else if ("P00223".equals(code) && checkEnvResult.getLevel() != 3) {
            AccountFlowHelper.startSecureDetect(this.activity, this.fragment, this.initialRequest ? 30007 : 30008, checkEnvResult.getToken(),
                    this.dialog.actionType);
        } else {
            // On an initial request the dialog is not shown, so the countdown is left alone and
            // only the toast appears.
            if (!this.initialRequest) {
                this.dialog.countdownHandler.sendEmptyMessage(2);
            }
            String msg = data.optString("msg");
            PToast.toast(this.activity, msg);
        }
    }

    @Override
    public void onFailed(Object data) {
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        this.activity.dismissLoadingBar();
        // Unlike the server-error branch, this message is sent even for the initial request.
        this.dialog.countdownHandler.sendEmptyMessage(2);
        PToast.toast(this.activity, R.string.psdk_tips_network_fail_and_try);
    }

}
