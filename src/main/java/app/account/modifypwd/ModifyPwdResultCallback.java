/*
 * Handles the result of a password request made for ModifyPwdApplyUI. Each outcome is ignored once
 * the page is detached. Otherwise it closes the loading bar, switches to the under-login page and
 * shows a toast: the server message on failure, or a fixed message on network error or success.
 */
package app.account.modifypwd;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.util.PingbackSender;

class ModifyPwdResultCallback implements RequestCallback {
    final ModifyPwdApplyUI host;

    ModifyPwdResultCallback(ModifyPwdApplyUI host) {
        this.host = host;
    }

    @Override
    public void onFailed(String code, String errorMsg) {
        if (!host.isAdded()) {
            return;
        }
        host.activity.dismissLoadingBar();
        // The failure code is recorded against the page's pingback rpage before the page is left.
        PassportPingback.append(host.getPingbackRpage(), code);
        host.activity.switchPage(UiId.UNDERLOGIN.ordinal());
        PToast.toast(host.activity, errorMsg);
    }

    @Override
    public void onNetworkError() {
        if (!host.isAdded()) {
            return;
        }
        host.activity.dismissLoadingBar();
        PingbackSender.click("psprt_timeout", host.getPingbackRpage());
        host.activity.switchPage(UiId.UNDERLOGIN.ordinal());
        PToast.toast(host.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess() {
        if (!host.isAdded()) {
            return;
        }
        host.activity.dismissLoadingBar();
        host.activity.switchPage(UiId.UNDERLOGIN.ordinal());
        PToast.toast(host.activity, R.string.psdk_modify_pwd_apply_success);
    }
}
