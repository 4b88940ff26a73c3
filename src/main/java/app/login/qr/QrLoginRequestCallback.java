/*
 * Result handler for the auth-token login started by loginByAuthToken. Every branch checks that
 * the fragment is still added before touching its activity, and each branch dismisses the loading
 * bar that call showed. Failures report the code and message through a dialog, stats and
 * pingbacks. Success picks a pingback by rpage or page name and then calls checkMultiAccount.
 */
package app.login.qr;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import app.util.ErrorReporter;
import app.util.LoginPingback;
import app.util.LoginStatInfo;
import app.util.LoginWayStore;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;

class QrLoginRequestCallback implements RequestCallback {
    final QrLoginFragment fragment;

    QrLoginRequestCallback(QrLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String code, String msg) {
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.activity.dismissLoadingBar();
        PassportPingback.append(this.fragment.getPingbackRpage(), code);
        ConfirmDialog.showTitledDialog(this.fragment.activity, msg, code, this.fragment.getPingbackRpage());
        LoginStatInfo.getInstance().appendAll(code, msg, "loginByAuthReal_qr");
        LoginPingback.sendLoginFailed(this.fragment.getPingbackRpage());
    }

    @Override
    public void onNetworkError() {
        if (!this.fragment.isAdded()) {
            return;
        }

        this.fragment.activity.dismissLoadingBar();
        PingbackSender.click("psprt_timeout", this.fragment.getPingbackRpage());
        PToast.toast(this.fragment.activity, R.string.psdk_tips_network_fail_and_try);
        ErrorReporter.reportError(this.fragment.getPingbackRpage(), null, "loginByAuthReal_qr");

    }

    @Override
    public void onSuccess() {
        // Recorded before the isAdded check, so the login way is saved even if the page is gone.
        LoginWayStore.setLastLoginWay(this.fragment.getPageName());

        if (!this.fragment.isAdded()) {
            return;
        }

        this.fragment.activity.dismissLoadingBar();

        // The al_hriskqr rpage is checked first, so it takes priority over the page-name cases; a
        // page name matching none of the three sends no show pingback.
        if ("al_hriskqr".equals(LoginFlow.get().getQrloginRpage())) {
            PingbackSender.show("al_hriskqr_lgnok");
        } else if ("LoginByQRCodeUI".equals(this.fragment.getPageName())) {
            PingbackSender.show("mbaqrlgnok");
        } else if ("PhoneVerifyQRCodeUI".equals(this.fragment.getPageName())) {
            PingbackSender.show("psprt_xsbqrok");
        }
        this.fragment.checkMultiAccount();
    }
}
