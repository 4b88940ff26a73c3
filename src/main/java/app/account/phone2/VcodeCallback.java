/*
 * Receives the result of the request that sends an SMS verification code. Every outcome returns
 * early if the fragment is detached, and otherwise sends message 2 to the fragment's handler. On
 * success it shows a toast and carries on with the fragment's page action. Failures show the
 * message in an error dialog or as a network verify error.
 */
package app.account.phone2;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import app.util.PingbackSender;

/**
 * See {@link #onSuccess()} and {@link #onFailed(String, String)}.
 *
 */
class VcodeCallback implements RequestCallback {
    final VerifyCodeFragment fragment;

    VcodeCallback(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sending the verification code failed.
     */
    @Override
    public void onFailed(String code, String message) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        PassportPingback.append(fragment.getPingbackRpage(), code);
        fragment.handler.sendEmptyMessage(2);
        // A server failure here shows an error dialog with the code, while the network error below
        // goes to onVerifyError, the reverse of LoginCallback.
        fragment.showErrorDialog(message, code);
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
        PingbackSender.click("psprt_timeout", fragment.getPingbackRpage());
        fragment.handler.sendEmptyMessage(2);
        fragment.onVerifyError(fragment.getString(R.string.psdk_tips_network_fail_and_try), null);
    }

    /**
     * Shows a success toast and handles the current page action.
     */
    @Override
    public void onSuccess() {
        if (!fragment.isAdded()) {
            return;
        }
        // Unlike both failure paths, success does not dismiss the loading bar.
        fragment.handler.sendEmptyMessage(2);
        PToast.toast(fragment.activity, R.string.psdk_phone_my_account_vcode_success);
        fragment.handleAction(fragment.pageAction);
    }
}
