/*
 * Chooses the bind page's next state from the outcome of the bind request. Success dismisses
 * loading and finishes through InspectHelper. A network error, or a failure not handled by the
 * "P00223" branch, falls back to manual entry. Every failure first records its code in the page's
 * pingback and hides the keyboard.
 */
package app.account.phone;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.base.PBActivity;

import account.inspection.InspectHelper;
import app.account.ui.AccountFlowHelper;

/**
 * 请求绑定手机号后的回调
 *
 */
class SetPhoneRequestCallback implements RequestCallback {
    final PhoneBindVerifyFragment owner;
    final PBActivity activity;
    /**
     * Holds the SIM-check token passed to bindPhoneNumber, which showBindPhoneReason displays.
     */
    final String phone;

    SetPhoneRequestCallback(PhoneBindVerifyFragment owner, PBActivity activity, String phone) {
        this.owner = owner;
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onFailed(String code, String reason) {
        activity.dismissLoadingBar();
        PassportPingback.append(owner.getPingbackRpage(), code);
        AccountFlowHelper.hideKeyboard(activity);
        // For "P00223" with a stored check result, auth type 10 shows the own-number layout and 3
        // shows the forbidden layout. Any other type returns without changing the layout, and a
        // null result falls through to manual entry.
        if ("P00223".equals(code)) {
            CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
            if (result != null) {
                if (result.getAuth_type() == 10) {
                    owner.showBindPhoneReason(phone);
                } else if (result.getAuth_type() == 3) {
                    owner.showForbidden();
                }
                return;
            }
        }
        owner.showNormalVerify();
    }

    @Override
    public void onNetworkError() {
        activity.dismissLoadingBar();
        owner.showNormalVerify();
    }

    @Override
    public void onSuccess() {
        activity.dismissLoadingBar();
        InspectHelper.bindPhoneAndFinish(owner.activity, "", true);
    }
}
