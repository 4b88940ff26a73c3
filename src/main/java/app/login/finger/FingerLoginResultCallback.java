/*
 * Handles the result of the request that logs in with a finger. Each outcome hides the loading
 * bar. A failure sends QoS pingback 4 with the code. It then either opens QR verification for one
 * code, or passes the code, message, fragment and handler to
 * FingerLoginHelper.handleFingerLoginResult. Success sends a click pingback, records finger as the
 * last login way, marks finger login available and runs the activity's post-login logic.
 */
package app.login.finger;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PassportLog;

import account.ui.page.PhoneBaseFragment;
import app.phonelogin.CountDownHandler;
import app.util.LoginWayStore;
import app.util.PingbackSender;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

final class FingerLoginResultCallback implements RequestCallback {
    final PBActivity activity;
    final PhoneBaseFragment loginCallback;
    final CountDownHandler handler;
    
    FingerLoginResultCallback(PBActivity activity, PhoneBaseFragment loginCallback, CountDownHandler handler) {
        this.activity = activity;
        this.loginCallback = loginCallback;
        this.handler = handler;
    }
    
    @Override
    public void onFailed(String code, String message)
    {
        this.activity.dismissLoadingBar();
        PingbackSender.sendQosPingback(4, code);
        // P00908 skips the generic handler: QR verification starts with the server message and the
        // scene string "accguard_unprodevlogin".
        if ("P00908".equals(code)) {
            PassportHelper.startQrVerify(this.activity, message, "accguard_unprodevlogin");
            return;
        }
        FingerLoginHelper.handleFingerLoginResult(this.activity, this.loginCallback, this.handler, code, message);
    }
    
    @Override
    public void onNetworkError()
    {
        this.activity.dismissLoadingBar();
        String str = this.activity.getString(R.string.psdk_tips_network_fail_and_try);
        // A network error reuses the generic handler with an empty code and the localized network
        // failure text as the message. It then also finishes the finger login activity itself.
        FingerLoginHelper.handleFingerLoginResult(this.activity, this.loginCallback, this.handler, "", str);
        FingerLoginHelper.finishFingerLoginActivity(this.activity);
    }
    
    @Override
    public void onSuccess()
    {
        PingbackSender.click("", "finger_login0k");
        LoginWayStore.setLastLoginWay("login_last_by_finger");
        FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
        this.activity.dismissLoadingBar();
        this.activity.doLogicAfterLoginSuccess();
        PassportLog.d("FingerLoginHelper ", "login by finger success");
    }
}
