/*
 * Receives the result of a phone login request made from the verify-code fragment. Each outcome
 * checks that the fragment is still attached, hides the loading bar and sends message 2 to the
 * fragment's handler. A failure is then reported through a pingback and a verify error or an error
 * dialog. On success, the fragment finishes or navigates onward.
 */
package app.account.phone2;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import passport.core.PassportUtils;
import app.util.LoginWayStore;
import app.util.PingbackSender;

/**
 * See {@link #onSuccess()} and {@link #onFailed(String, String)}.
 *
 */
class LoginCallback implements RequestCallback {
    final VerifyCodeFragment fragment;

    LoginCallback(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Login failed.
     */
    @Override
    public void onFailed(String code, String reason) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        fragment.handler.sendEmptyMessage(2);
        // The server code goes into the pingback and is also passed with the reason to
        // onVerifyError.
        PassportPingback.append(fragment.getPingbackRpage(), code);
        fragment.onVerifyError(reason, code);
    }

    /**
     * Network problem is encountered.
     */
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

    /**
     * Login success.
     */
    @Override
    public void onSuccess() {
        // The login way and login type are stored before the attachment check, so they are
        // recorded even if the fragment has already been removed.
        LoginWayStore.setLastLoginWay("LoginByPhoneUI");
        PassportUtils.setLoginType(0);
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        fragment.handler.sendEmptyMessage(2);
        fragment.finishOrNavigate();
        PingbackSender.show("xsb_dlcg");
    }
}
