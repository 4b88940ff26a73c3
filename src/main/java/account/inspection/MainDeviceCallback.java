/*
 * Handles the reply to a main-device request. Success dismisses the loading bar, picks the change
 * or set success text from RegisterManager's main-device type, and shows the guide. Code P00223
 * needs more verification. When LoginFlow holds a secondary environment result with a token, the
 * verify center is set up first and SecondaryVerifyCallback continues; otherwise the flow goes
 * straight to proceedOrVerify. Other failures show a titled dialog, and a network error shows a
 * retry toast.
 */
package account.inspection;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.util.CommonUtils2;
import app.util.PingbackSender;
import app.login.ui.LoginUiDelegate;
import passport.ui.dialog.ConfirmDialog;

final class MainDeviceCallback implements RequestCallback {
    final PBActivity activity;
    final String userId;
    final String phone;
    final String pingbackPage;
    final String email;
    final int type;
    final InspectAction callback;

    MainDeviceCallback(final PBActivity activity, final String userId, final String phone, final String pingbackPage, final String email, final int type, final InspectAction callback) {
        this.activity = activity;
        this.userId = userId;
        this.phone = phone;
        this.pingbackPage = pingbackPage;
        this.email = email;
        this.type = type;
        this.callback = callback;
    }

    public void onFailed(final String code, final String msg) {
        // The failure code is appended to the page's pingback before any branch, so every failure
        // is recorded.
        PassportPingback.append(this.pingbackPage, code);
        if ("P00223".equals(code)) {
            // Either a missing result or an empty token skips verify-center setup.
            if (LoginFlow.get().getSecondaryCheckEnvResult() != null && !CommonUtils2.isEmpty(LoginFlow.get().getSecondaryCheckEnvResult().getToken())) {
                // The loading bar stays up here; SecondaryVerifyCallback dismisses it on each
                // outcome.
                PassportApi.verifyCenterInit(this.userId, this.phone, new SecondaryVerifyCallback(this, msg, code));
            }
            else {
                this.activity.dismissLoadingBar();
                InspectHelper.proceedOrVerify(this.activity, this.userId, this.phone, this.email, this.type, this.callback);
            }
        }
        else {
            this.activity.dismissLoadingBar();
            ConfirmDialog.showTitledDialog(this.activity, msg, code, this.pingbackPage);
        }
    }

    public void onNetworkError() {
        this.activity.dismissLoadingBar();
        PingbackSender.click("psprt_timeout", this.pingbackPage);
        PToast.toast(this.activity, R.string.psdk_tips_network_fail_and_try);
    }

    public void onSuccess() {
        this.activity.dismissLoadingBar();
        // Type "1" gives the change-main-device text. Any other value, including null, gives the
        // set text, since the literal is the receiver of equals.
        if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
            PToast.toast(this.activity, this.activity.getString(R.string.psdk_inspect_change_main_device_success));
        }
        else {
            PToast.toast(this.activity, this.activity.getString(R.string.psdk_inspect_set_main_device_success));
        }
        LoginUiDelegate.getInstance().showGuide(this.activity, this.userId, this.phone);
    }
}
