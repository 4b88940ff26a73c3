/*
 * Reads the string returned by a finger authentication step, in four cases: empty, "cancel",
 * "no_match", and any other value, which is treated as a result to log in with. The first three
 * cases hide the loading bar, update the LoginStatInfo singleton and the login pingback tagged
 * finger_login, and finish the finger login activity. Only "no_match" also deletes the finger key.
 * A real result either waits for an SMS code or confirms login directly.
 */
package app.login.finger;

import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;

import app.util.CommonUtils2;
import app.util.LoginPingback;
import app.util.LoginStatInfo;
import app.util.PingbackSender;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.video.module.icommunication.Callback;

final class FingerResultCallback extends Callback<String> {
    final PBActivity activity;
    final RegisterManager registerManager;
    /**
     * Token sent with the SMS code request when verification is needed.
     */
    final String loginToken;
    
    FingerResultCallback(PBActivity activity, RegisterManager registerManager, String loginToken) {
        this.activity = activity;
        this.registerManager = registerManager;
        this.loginToken = loginToken;
    }
    
    @Override
    public void onSuccess(String result) {
        // An empty result counts as an auth failure: it toasts, sends a cancel click, logs
        // auth_failed and sends a failed login pingback.
        if (CommonUtils2.isEmpty(result)) {
            this.activity.dismissLoadingBar();
            PToast.toast(this.activity, R.string.psdk_finger_auth_failed);
            PingbackSender.click("psprt_cncl", "finger_login");
            LoginStatInfo.getInstance().appendAll("auth_failed", "auth_failed", "finger_auth");
            LoginPingback.sendLoginFailed("finger_login");
            FingerLoginHelper.finishFingerLoginActivity(this.activity);
        } else if (!"cancel".equals(result)) {
            if ("no_match".equals(result)) {
                this.activity.dismissLoadingBar();
                // "no_match" deletes the stored finger key and sends QoS pingback type 2 before
                // toasting that the finger is invalid.
                FingerLoginHelper.deleteFingerKey();
                PingbackSender.sendQosPingback(2, "");
                PToast.toast(this.activity, R.string.psdk_finger_invalid);
                LoginStatInfo.getInstance().appendAll("auth_no_match", "auth_no_match", "finger_auth");
                LoginPingback.sendLoginFailed("finger_login");
                FingerLoginHelper.finishFingerLoginActivity(this.activity);
            } else {
                // The result is stored in the RegisterManager singleton before branching.
                RegisterManager.getInstance().setLoginFingerResult(result);
                // The need-verify check uses the RegisterManager passed in at construction.
                if (this.registerManager.isNeedVerify()) {
                    PingbackSender.click("get_sms", "sms_fingerchack");
                    // The SMS code is requested with the stored login token and type 33. The other
                    // branch confirms login straight away with the result.
                    FingerLoginHelper.requestSmsCode(this.activity, this.loginToken, 33, "");
                } else {
                    FingerLoginHelper.confirmFingerLoginNoCallback(this.activity, result, "");
                }
            }
        } else {
            // Cancel sends two click pingbacks, check_finger and finger_login, and then a cancel
            // login pingback rather than a failure one.
            this.activity.dismissLoadingBar();
            PingbackSender.click("psprt_cncl", "check_finger");
            PingbackSender.click("psprt_cncl", "finger_login");
            LoginStatInfo.getInstance().appendAll("auth_cancel", "auth_cancel", "finger_auth");
            LoginPingback.cancelLogin("finger_login");
            FingerLoginHelper.finishFingerLoginActivity(this.activity);
        }
    }
}
