/*
 * Handles the result of the set-password request that SetPasswordFragment.submitPassword starts
 * after registration. A failure shows the server message in a titled dialog, and code P00148 also
 * sends a show pingback whose name depends on whether the login flow is third-party, password or
 * other. Success records a strength pingback and hands over to onPasswordSaved for the next page.
 */
package app.account.phone;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import passport.ui.dialog.ConfirmDialog;
import app.util.LoginWayStore;
import app.util.PingbackSender;

class SetPasswordCallback implements RequestCallback {
    final SetPasswordFragment fragment;

    SetPasswordCallback(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String code, String msg) {
        if (fragment.isAdded()) {
            fragment.activity.dismissLoadingBar();
            PassportPingback.append(fragment.getPingbackRpage(), code);
            // Unlike the bind callback, the message is shown as given, with no fallback text when
            // it is empty.
            ConfirmDialog.showTitledDialog(fragment.activity, msg, code, fragment.getPingbackRpage());
            if ("P00148".equals(code)) {
                if (LoginFlow.get().isThirdpartyLogin()) {
                    PingbackSender.show("ol_verification_setrskpwd");
                } else if (LoginFlow.get().isPwdLogin()) {
                    PingbackSender.show("al_verification_setrskpwd");
                } else {
                    PingbackSender.show("set_pwd_rsk");
                }
            }

        }
    }

    @Override
    public void onNetworkError() {
        if (fragment.isAdded()) {
            fragment.activity.dismissLoadingBar();
            PingbackSender.click("psprt_timeout", fragment.getPingbackRpage());
            PToast.toast(fragment.activity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    @Override
    public void onSuccess() {
        // Stored before the isAdded check, so the last login way is kept even if the page has
        // already gone.
        LoginWayStore.setLastLoginWay("LoginByPhoneUI");
        if (fragment.isAdded()) {
            fragment.activity.dismissLoadingBar();
            // Strength 0, the value before any typing, matches no case and sends nothing.
            switch (fragment.passwordStrength) {
                case 1:
                    PingbackSender.click("setpwd_weak", fragment.getPingbackRpage());
                    break;
                case 2:
                    PingbackSender.click("setpwd_medium", fragment.getPingbackRpage());
                    break;
                case 3:
                    PingbackSender.click("setpwd_strong", fragment.getPingbackRpage());
            }

            fragment.onPasswordSaved();
        }
    }
}
