/*
 * Reacts to a phone-binding request on behalf of the verify-code fragment. Each outcome returns
 * early once the fragment is detached, then hides the loading bar and keyboard. Failures also send
 * message 2 to the fragment's handler and show an error, while success shows a toast and lets the
 * fragment finish or navigate.
 */
package app.account.phone2;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import app.util.PingbackSender;
import psdk.ui.dialog.PassportDialogs;
import app.account.ui.AccountFlowHelper;

class BindPhoneCallback implements RequestCallback {

    final VerifyCodeFragment fragment;

    BindPhoneCallback(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String code, String reason) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        PassportPingback.append(fragment.getPingbackRpage(), code);
        AccountFlowHelper.hideKeyboard(fragment.activity);
        fragment.handler.sendEmptyMessage(2);

        // Code P00183 goes to the shared PassportDialogs error dialog without its code. Any other
        // code goes to the fragment's own dialog with the code passed along.
        if ("P00183".equals(code)) {
            PassportDialogs.showErrorDialog(fragment.activity, reason, null);
        } else {
            fragment.showErrorDialog(reason, code);
        }
    }

    @Override
    public void onNetworkError() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        AccountFlowHelper.hideKeyboard(fragment.activity);
        fragment.handler.sendEmptyMessage(2);

        // The timeout pingback uses a fixed name, since this callback receives no server code.
        PingbackSender.click("psprt_timeout", fragment.getPingbackRpage());
        fragment.showErrorDialog(fragment.getString(R.string.psdk_tips_network_fail_and_try), null);
    }

    @Override
    public void onSuccess() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        AccountFlowHelper.hideKeyboard(fragment.activity);
        PToast.toast(fragment.activity, R.string.psdk_phone_my_account_bind_success);
        fragment.finishOrNavigate();
    }
}
