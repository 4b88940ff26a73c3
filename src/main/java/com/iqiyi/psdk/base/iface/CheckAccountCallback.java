/*
 * Interprets the check-account JSON reply and forwards a boolean or an error to the caller,
 * recording each outcome in the shared verify pingback, login stats and error reporter.
 */
package com.iqiyi.psdk.base.iface;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import app.util.ErrorReporter;
import app.util.LoginPingback;
import app.util.LoginStatInfo;
import app.util.VerifyInfo;

import org.json.JSONObject;

final class CheckAccountCallback implements ICallback<JSONObject> {
    final VerifyInfo pingback;
    final ICallback callback;

    CheckAccountCallback(VerifyInfo pingback, ICallback callback) {
        this.pingback = pingback;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        String code = PsdkJsonUtils.readString(data, "code");
        String message = PsdkJsonUtils.readString(data, "msg");
        // Code and message are recorded before branching, so every server reply is logged whatever
        // it says.
        pingback.setTokenAndPin(code, message);
        LoginStatInfo.getInstance().appendAll(code, message, "check_account.action");

        // On code A00000 the result is the data field, true when missing, and is forced true when
        // msg is A00302.
        if ("A00000".equals(code)) {
            LoginPingback.sendVerifySuccess("");

            boolean ret = PsdkJsonUtils.readBoolean(data, "data", true);
            if ("A00302".equals(message)) {
                ret = true;
            }

            if (this.callback != null) {
                this.callback.onSuccess(ret);
            }
        } else if (this.callback != null) {
            // P00159 is passed to the caller as the failure value itself yet logged as verify
            // success; any other code sends msg to onFailed and logs code and msg as a failure
            // detail.
            if ("P00159".equals(code)) {
                this.callback.onFailed("P00159");
                LoginPingback.sendVerifySuccess("");
            } else {
                this.callback.onFailed(message);
                LoginPingback.sendVerifyFailedDetail("", code, message);
            }
        }
    }

    @Override
    public void onFailed(Object object) {
        // Transport failures are logged and reported under the action name, then passed unchanged
        // to the caller.
        ErrorReporter.logError("", object);
        ErrorReporter.reportError("", object, "check_account.action");
        if (this.callback != null) {
            this.callback.onFailed(object);
        }
    }
}
