/*
 * Completes the auth-token login started by VerifySmsFragment.loginByAuth. Failures stop the
 * countdown, then show the message through showError, which clears and marks the code boxes.
 * Success records SMS as the last login way, stores whether the user is newly registered, and lets
 * LoginPageProxy handle the result. The activity is finished when the proxy does not handle it.
 */
package app.phonelogin;

import app.account.api.LoginPageProxy;
import app.account.ui.AccountFlowHelper;
import app.util.LoginWayStore;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import psdk.resource.PsdkStringIds;

import com.iqiyi.passportsdk.register.RequestCallback;

class SmsLoginCallback implements RequestCallback {

    final VerifySmsFragment fragment;

    /**
     * Flag passed from VerifyLoginCallback.onSuccess through loginByAuth.
     */
    final boolean newRegUser;

    SmsLoginCallback(VerifySmsFragment verifySmsFragment, boolean newUser) {
        fragment = verifySmsFragment;
        newRegUser = newUser;
    }

    @Override
    public void onFailed(String code, String message) {
        // The code is logged even when the page is already detached.
        PingbackSender.appendL(fragment.getPageRseat(), code);
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissLoading();
        fragment.timerHandler.sendEmptyMessage(2);
        fragment.showError(message, code);
    }

    @Override
    public void onNetworkError() {
        if (!fragment.isAdded()) {
            return;
        }
        PingbackSender.clickL("psprt_timeout", fragment.getPageRseat());
        fragment.dismissLoading();
        fragment.timerHandler.sendEmptyMessage(2);
        fragment.showError(fragment.getString(PsdkStringIds.psdk_net_err), null);
    }

    @Override
    public void onSuccess() {
        // The pingback and the last login way are recorded before the attachment check, so a login
        // that completes after the page is gone is still remembered.
        PingbackSender.showL("mbasmslgnok");
        LoginWayStore.setLastLoginWay("LoginBySMSUI");
        if (!fragment.isAdded()) {
            return;
        }
        PassportSpStore.setNewRegUser(newRegUser);
        AccountFlowHelper.hideKeyboard(fragment.activity);
        fragment.dismissLoading();
        // handleLoginResult returns false when it does not take over, and then the activity simply
        // closes.
        if (!LoginPageProxy.getInstance().handleLoginResult(newRegUser, fragment.activity, fragment)) {
            fragment.finishActivity();
        }
    }

}
