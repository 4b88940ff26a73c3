/*
 * Callback for verifying the typed email code. Server failures go to the fragment's dialog error
 * path and network errors to its toast path. Success picks the next step from pageAction,
 * inspectFlag and fromSecondInspect, and every outcome posts message 2 to the countdown handler.
 */
package app.account.phone2;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import account.inspection.InspectHelper;
import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;

class VerifyEmailCodeCallback implements RequestCallback {
    final VerifyEmailCodeFragment fragment;

    VerifyEmailCodeCallback(VerifyEmailCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String code, String message) {
        if (!this.fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        PassportPingback.append(fragment.getPingbackRpage(), code);
        fragment.countdownHandler.sendEmptyMessage(2);
        this.fragment.showVerifyError(message, code);
    }

    @Override
    public void onNetworkError() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        PingbackSender.click("psprt_timeout", fragment.getPingbackRpage());
        fragment.countdownHandler.sendEmptyMessage(2);
        // A network error passes a null code, so onVerifyFailed skips the code pingback.
        this.fragment.onVerifyFailed(fragment.getString(R.string.psdk_tips_network_fail_and_try), null);
    }

    @Override
    public void onSuccess() {
        if (!fragment.isAdded()) {
            return;
        }
        AccountFlowHelper.hideKeyboard(fragment.activity);
        fragment.countdownHandler.sendEmptyMessage(2);
        PToast.toast(fragment.activity, R.string.psdk_phone_my_account_vcode_success);
        // The order of the branches matters. Action 8 or 11 opens modify-password whatever
        // inspectFlag is, actions 6 and 2 act only with inspectFlag set, and 9 reaches
        // bindWithToken with or without it. Example: pageAction 6 with inspectFlag false fails the
        // 6 test, passes the != 7 test, is not 9, and so gets only the toast.
        if (fragment.pageAction == 8 || fragment.pageAction == 11) {
            fragment.activity.dismissLoadingBar();
            fragment.gotoModifyPassword();
        } else if (fragment.pageAction == 6 && fragment.inspectFlag) {
            // The InspectHelper branches do not dismiss the loading bar here; only the branches
            // that switch pages directly do.
            InspectHelper.setMainDevice(fragment.activity, fragment.hiddenPhoneNumber, fragment.pageAction, fragment.phoneNumber, fragment.areaCode, fragment.email, false, fragment.getPingbackRpage());
        } else if (fragment.pageAction == 2 && fragment.inspectFlag) {
            if (fragment.fromSecondInspect) {
                InspectHelper.setOrChangePhone(fragment.activity, fragment.hiddenPhoneNumber, fragment.phoneNumber, fragment.areaCode, fragment.pageAction, false, fragment.getPingbackRpage());
            } else {
                fragment.activity.dismissLoadingBar();
                fragment.gotoBindPhone();
            }
        } else if (fragment.pageAction != 7 || !fragment.inspectFlag) {
            if (fragment.pageAction == 9) {
                fragment.bindWithToken(fragment.areaCode, fragment.phoneNumber);
            }
        } else if (fragment.fromSecondInspect) {
            InspectHelper.setOrChangePhone(fragment.activity, fragment.hiddenPhoneNumber, fragment.phoneNumber, fragment.areaCode, fragment.pageAction, false, fragment.getPingbackRpage());
        } else {
            fragment.activity.dismissLoadingBar();
            fragment.gotoChangePhone();
        }
    }
}
