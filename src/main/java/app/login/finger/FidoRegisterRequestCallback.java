/*
 * Reacts to a registration request and decides the next finger step. Success starts FIDO
 * registration with the pending UAF request and FIDO flag from the register manager, handing a
 * FidoRegisterCallback that wraps this object. A network error toasts and closes the activity. A
 * failure forwards its flow id and error code, with the stored fragment and handler, to
 * verifyFingerForPay.
 */
package app.login.finger;

import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerPassportUtils;
import com.iqiyi.passportsdk.utils.PToast;

import account.ui.page.PhoneBaseFragment;
import app.phonelogin.CountDownHandler;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

final class FidoRegisterRequestCallback implements RequestCallback {
    final PBActivity activity;
    final PhoneBaseFragment loginInfo;
    final CountDownHandler extraInfo;

    FidoRegisterRequestCallback(PBActivity activity, PhoneBaseFragment loginInfo, CountDownHandler extraInfo) {
        this.activity = activity;
        this.loginInfo = loginInfo;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onFailed(String flowId, String errorCode) {
        FingerLoginHelper.verifyFingerForPay(activity, flowId, errorCode, loginInfo, extraInfo);
    }

    @Override
    public void onNetworkError() {
        activity.dismissLoadingBar();
        PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
        activity.finish();
    }

    @Override
    public void onSuccess() {
        // The bar is hidden before FIDO registration, so the FidoRegisterCallback paths never hide
        // it again on success.
        activity.dismissLoadingBar();
        FingerPassportUtils.registerToFido(RegisterManager.getInstance().getUafResquest(),
                RegisterManager.getInstance().isFidoEnable(), new FidoRegisterCallback(this));
    }
}
