/*
 * Handles the result of the phone-bind request that SetPasswordFragment.bindPhone2 starts, closing
 * the loading bar and giving feedback on the fragment's activity. Each callback does nothing once
 * the fragment is no longer added, so a late reply never touches a detached page. A failure with
 * code P00183 and a message also sets the fragment's waitingBind flag, so a later back press
 * finishes the activity instead of binding again.
 */
package app.account.phone;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import passport.ui.dialog.ConfirmDialog;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import psdk.ui.dialog.PassportDialogs;
import app.account.ui.AccountFlowHelper;

class BindPhoneCallback implements RequestCallback {
    final SetPasswordFragment fragment;

    BindPhoneCallback(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String code, String msg) {
        if (fragment.isAdded()) {
            fragment.activity.dismissLoadingBar();
            PassportPingback.append(fragment.getPingbackRpage(), code);
            // With no message text, the generic bind-failure string is shown instead, still titled
            // with the code.
            if (!CommonUtils2.isEmpty(msg)) {
                if ("P00183".equals(code)) {
                    PassportDialogs.showErrorDialog(fragment.activity, msg, null);
                    // The flag is cleared again at the start of every new bind or set-password
                    // request.
                    fragment.setWaitingBind(true);
                } else {
                    ConfirmDialog.showTitledDialog(fragment.activity, msg, code, fragment.getPingbackRpage());
                }
            } else {
                ConfirmDialog.showTitledDialog(fragment.activity, fragment.activity.getString(R.string.psdk_phone_my_account_bind_fail), code, fragment.getPingbackRpage());
            }

            AccountFlowHelper.hideKeyboard(fragment.activity);
        }
    }

    @Override
    public void onNetworkError() {
        if (fragment.isAdded()) {
            fragment.activity.dismissLoadingBar();
            PToast.toast(fragment.activity, R.string.psdk_phone_my_account_bind_fail);
            PingbackSender.click("psprt_timeout", fragment.getPingbackRpage());
            AccountFlowHelper.hideKeyboard(fragment.activity);
        }
    }

    @Override
    public void onSuccess() {
        if (fragment.isAdded()) {
            fragment.activity.dismissLoadingBar();
            PToast.toast(fragment.activity, R.string.psdk_phone_my_account_bind_success);
            AccountFlowHelper.hideKeyboard(fragment.activity);
            // Leaves either for the underlogin page or by finishing the activity, depending on the
            // login action.
            fragment.exitPage();
        }
    }
}
