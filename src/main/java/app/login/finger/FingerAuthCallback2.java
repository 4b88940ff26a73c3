/*
 * Listens for the outcome of a finger setup flow and maps each outcome to UI and statistics. The
 * fallback, cancel and failure paths follow the same steps: hide the loading bar, finish the
 * finger login activity, toast, log, append a reason to the LoginStatInfo held here, then send a
 * failed or cancelled login pingback. Success instead continues the login, either through an SMS
 * step or a direct confirm.
 */
package app.login.finger;

import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import app.util.LoginPingback;
import app.util.LoginStatInfo;
import app.util.PingbackSender;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

final class FingerAuthCallback2 implements FingerSetupFlow.FingerSetupListener {
    final PBActivity activity;
    /**
     * Stat collector; each non-success path appends its reason three times, tagged iqiyi_dialog,
     * before the login pingback is sent.
     */
    final LoginStatInfo pingback;

    FingerAuthCallback2(PBActivity activity, LoginStatInfo pingback) {
        this.activity = activity;
        this.pingback = pingback;
    }
    
    @Override
    public void onFallback() 
    {
        // Fallback is the only path that deletes the stored finger key first, and the only one
        // that also sends QoS pingback type 2.
        FingerSDKLoginHelper.delKey();
        this.activity.dismissLoadingBar();
        FingerLoginHelper.finishFingerLoginActivity(this.activity);
        PToast.toast(this.activity, R.string.psdk_finger_invalid);
        PassportLog.d("FingerLoginHelper ", "finger auth failed");
        PingbackSender.sendQosPingback(2, "");
        this.pingback.appendAll("finger_invalid", "finger_invalid", "iqiyi_dialog");
        LoginPingback.sendLoginFailed("");
    }

    @Override
    public void onCancel() 
    {
        this.activity.dismissLoadingBar();
        FingerLoginHelper.finishFingerLoginActivity(this.activity);
        PToast.toast(this.activity, R.string.psdk_finger_auth_cancel);
        PassportLog.d("FingerLoginHelper ", "finger auth cancel");
        this.pingback.appendAll("auth_cancel", "auth_cancel", "iqiyi_dialog");
        // Cancel sends a cancel pingback, not a failure one.
        LoginPingback.cancelLogin("");
    }

    @Override
    public void onFailed() 
    {
        this.activity.dismissLoadingBar();
        FingerLoginHelper.finishFingerLoginActivity(this.activity);
        PToast.toast(this.activity, R.string.psdk_finger_auth_failed);
        PassportLog.d("FingerLoginHelper ", "finger auth failed");
        this.pingback.appendAll("auth_failed", "auth_failed", "iqiyi_dialog");
        LoginPingback.sendLoginFailed("");
    }

    @Override
    public void onSuccess(String result, String extra) 
    {
        // When RegisterManager reports that verification is needed, an SMS code is sent and the
        // flow waits for it. Otherwise login is confirmed at once with an empty string and two
        // null arguments.
        if (RegisterManager.getInstance().isNeedVerify()) {
            FingerLoginHelper.sendSmsCodeWhenLogout(this.activity, "");
            return;
        }
        FingerLoginHelper.confirmIqiyiFingerLogin(this.activity, "", null, null);
    }
}
