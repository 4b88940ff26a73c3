/*
 * Finishes the SMS login after loginByAuth. Every outcome with the fragment attached sends message
 * 2 to the fragment's countdown handler. Failures stop the loading and show the message, and
 * success stores the new-user flag and closes the page or the whole flow.
 */
package app.phonelogin;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import psdk.resource.PsdkStringIds;

import app.account.ui.AccountFlowHelper;
import app.account.api.LoginPageProxy;
import app.util.LoginWayStore;
import app.util.PassportSpStore;

class SmsLoginRequestCallback implements RequestCallback {
    final PhoneLoginFragment fragment;
    final boolean isRegister;

    SmsLoginRequestCallback(PhoneLoginFragment fragment, boolean isNewAccount) {
        this.fragment = fragment;
        this.isRegister = isNewAccount;
    }

    @Override
    public void onFailed(String code, String msg) {
        if(!this.fragment.isAdded()) {
            return;
        }

        this.fragment.activity.dismissLoadingBar();
        this.fragment.handler.sendEmptyMessage(2);
        this.fragment.showToast(msg);
    }

    @Override
    public void onNetworkError() {
        if(!this.fragment.isAdded()) {
            return;
        }

        this.fragment.activity.dismissLoadingBar();
        this.fragment.handler.sendEmptyMessage(2);
        this.fragment.showToast(this.fragment.getString(PsdkStringIds.psdk_net_err));
    }

    @Override
    public void onSuccess() {
        // The success pingback and the last login way are recorded before the isAdded check, so
        // they happen even when the fragment is detached.
        this.fragment.reportSuccess();
        LoginWayStore.setLastLoginWay("LoginBySMSUI");
        if(!this.fragment.isAdded()) {
            return;
        }

        PassportSpStore.setNewRegUser(this.isRegister);
        this.fragment.handler.sendEmptyMessage(2);
        AccountFlowHelper.hideKeyboard(this.fragment.activity);
        this.fragment.activity.dismissLoadingBar();
        PToast.toast(this.fragment.activity, this.isRegister ?
                PsdkStringIds.psdk_phone_my_account_reg_success : PsdkStringIds.psdk_login_success);

        // A new registration with multiple accounts enabled only dismisses this page and leaves
        // the activity open; any other success calls finishLoginFlow.
        if(this.isRegister && LoginPageProxy.getInstance().isMultiAccountEnabled()) {
            this.fragment.dismiss();
            LoginPageProxy.getInstance().isLoginPageShowing(this.fragment.activity);
            return;
        }

        this.fragment.finishLoginFlow();
    }
}
