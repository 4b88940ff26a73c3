/*
 * Handles the reply to an SMS code request made by VerifyCodeDialog. showDialog tells whether the
 * request was made before the dialog was shown. If so, success shows the dialog; if not, the
 * dialog's countdown handler gets message 1 on success or 2 on failure. Code P00223, unless the
 * environment check level is 3, starts secure detection with request code 9494 or 9595, which the
 * fragment or the dialog then receives in onActivityResult.
 */
package account.security.ui;

import android.support.v4.app.Fragment;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;

import passport.login.LoginSession;
import passport.app.base.res.PsdkStringRes;
import app.account.ui.AccountFlowHelper;

class SmsCodeCallback implements ICallback<JSONObject> {
    final PBActivity activity;
    final Fragment fragment;
    final boolean showDialog;
    final VerifyCodeDialog dialog;

    SmsCodeCallback(VerifyCodeDialog dialog, PBActivity activity, boolean showDialog, Fragment fragment) {
        this.dialog = dialog;
        this.activity = activity;
        this.showDialog = showDialog;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Replies that arrive while the activity is finishing are dropped before any UI work.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.dismissLoadingBar();
        String code = data.optString("code");
        CheckEnvResult result = LoginSession.getInstance().getCheckEnvResult();
        if ("A00000".equals(code)) {
            if (showDialog) {
                dialog.show(activity.getSupportFragmentManager(), "VerifyCodeDialog");
            } else {
                // The dialog is already on screen during a resend, so only its handler is told.
                dialog.handler.sendEmptyMessage(1);
            }
        } else if ("P00223".equals(code) && result.getLevel() != 3) {
            AccountFlowHelper.startSecureDetect(activity, fragment,
                    showDialog ? 9494 : 9595, result.getToken(), dialog.operationType);
        } else {
            if (!showDialog) {
                dialog.handler.sendEmptyMessage(2);
            }
            String msg = data.optString("msg");
            PToast.toast(activity, msg);
        }
    }

    @Override
    public void onFailed(Object data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.dismissLoadingBar();
        if (!showDialog) {
            dialog.handler.sendEmptyMessage(2);
        }
        PToast.toast(activity, PsdkStringRes.psdk_tips_network_fail_and_try);
    }
}
