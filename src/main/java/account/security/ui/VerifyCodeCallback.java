/*
 * Handles the reply to a code that VerifyCodeDialog submits for a set or unbind request. A00000
 * notifies the listener and closes the dialog. Any other code or a network failure shows a
 * message, clears the input and marks it as an error so the user can type the code again.
 */
package account.security.ui;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.json.JSONObject;

import passport.app.base.res.PsdkStringRes;

class VerifyCodeCallback implements ICallback<JSONObject> {
    final VerifyCodeDialog dialog;

    VerifyCodeCallback(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (!dialog.isAdded()) {
            return;
        }
        String code = data.optString("code");
        if ("A00000".equals(code)) {
            // The listener is optional, and the dialog closes with or without one.
            if (dialog.listener != null) {
                dialog.listener.onSuccess();
            }
            dialog.dismiss();
        } else {
            PassportLog.d("VerifyCodeDialog", "code is " + code);
            String msg = data.optString("msg");
            PToast.toast(dialog.activity, msg);
            dialog.codeInput.setText(null);
            dialog.codeInput.showError();
        }
    }

    @Override
    public void onFailed(Object data) {
        if (!dialog.isAdded()) {
            return;
        }
        PToast.toast(dialog.activity, dialog.getString(PsdkStringRes.psdk_tips_network_fail_and_try));
        dialog.codeInput.setText(null);
        dialog.codeInput.showError();
    }
}
