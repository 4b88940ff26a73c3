/*
 * Handles the register or login request sent from the verify-code fragment. Failures and network
 * errors return early on a detached fragment, then hide the loading bar, send message 2 to the
 * handler and show an error dialog. Success stores the new-user flag and uses the fragment's
 * pageAction to decide three things: whether to record the login way, whether to show a toast, and
 * whether to end the flow or hand off to checkMultiAccount.
 */
package app.account.phone2;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import app.util.LoginWayStore;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import app.account.ui.AccountFlowHelper;
import app.login.ui.LoginUiDelegate;

class RegisterSuccessCallback implements RequestCallback {
    
    final VerifyCodeFragment fragment;
    final boolean newRegUser;

    RegisterSuccessCallback(VerifyCodeFragment fragment, boolean newRegUser) {
        this.fragment = fragment;
        this.newRegUser = newRegUser;
    }

    @Override
    public void onFailed(String code, String reason) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        fragment.handler.sendEmptyMessage(2);

        PassportPingback.append(fragment.getPingbackRpage(), code);
        fragment.showErrorDialog(reason, code);
    }

    @Override
    public void onNetworkError() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        fragment.handler.sendEmptyMessage(2);

        PingbackSender.click("psprt_timeout", fragment.getPingbackRpage());
        fragment.showErrorDialog(fragment.getString(R.string.psdk_tips_network_fail_and_try), null);
    }

    @Override
    public void onSuccess() {
        // These writes and pingbacks come before the isAdded check, so they happen even when the
        // fragment is detached, and only the UI steps after it are skipped.
        PassportSpStore.setNewRegUser(newRegUser);

        if (fragment.pageAction == 4 || fragment.pageAction == 5) {
            LoginWayStore.setLastLoginWay("LoginBySMSUI");
            PingbackSender.show("mbasmslgnok");
        }
        if (fragment.pageAction == 1) {
            LoginWayStore.setLastLoginWay("LoginBySMSUI");
        }

        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        // A returning user on pageAction 1 or 4 gets a login toast, and a new user gets none here.
        // For example, pageAction 5 with newRegUser false skips the toast but still reaches
        // checkMultiAccount below.
        if (!newRegUser) {
            if (fragment.pageAction == 1 || fragment.pageAction == 4) {
                PToast.toast(fragment.activity, fragment.getString(R.string.psdk_login_success));
            }
        }

        if (fragment.pageAction == 1 && newRegUser) {
            PingbackSender.show("set_pwd");
            if (LoginUiDelegate.getInstance().isVisible()) {
                LoginUiDelegate.getInstance().showPage(fragment.activity);
            } else {
                AccountFlowHelper.hideKeyboard(fragment.activity);
                PToast.toast(fragment.activity, fragment.getString(R.string.psdk_phone_my_account_reg_success));
                fragment.activity.finish();
            }
        } else {
            AccountFlowHelper.hideKeyboard(fragment.activity);
            fragment.checkMultiAccount();
        }
    }
}
