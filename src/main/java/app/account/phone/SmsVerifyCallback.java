/*
 * Receives the account check from sendLoginSms and decides whether to send the code. When allowed,
 * it clears sending and sends under the existing loading bar. When refused, it sets sending,
 * dismisses loading and shows a protocol dialog whose buttons are RetryClickListener and
 * ResendClickListener. On failure, submit is re-enabled first.
 */
package app.account.phone;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

import psdk.ui.dialog.PassportDialogs;

class SmsVerifyCallback implements ICallback<Boolean> {

    /**
     * Package-visible so the two dialog button listeners can reach the page.
     */
    final PhoneSmsBaseFragment fragment;

    SmsVerifyCallback(PhoneSmsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean allow) {
        // sending is reset before sendSmsCode reads it through getActionCode. The loading bar
        // from sendLoginSms is still up, so no new one is shown.
        if (allow) {
            fragment.sending = false;
            fragment.sendSmsCode(false);
        } else {
            fragment.sending = true;
            fragment.activity.dismissLoadingBar();
            PassportDialogs.showProtocolDialog(fragment.activity, new RetryClickListener(this), new ResendClickListener(this));
        }
    }

    @Override
    public void onFailed(Object error) {
        fragment.setSubmitEnabled(true);
        if (error instanceof String) {
            String errorCode = (String) error;
            // Error "P00159" still goes on to send and keeps the loading bar. Any other string is
            // shown as the dialog message, and a non-string error gives a network toast.
            if ("P00159".equals(errorCode)) {
                fragment.sendSmsCode(false);
                return;
            }
            fragment.activity.dismissLoadingBar();
            PassportDialogs.showFailureDialog(fragment.activity, (String) error, null);
        } else {
            fragment.activity.dismissLoadingBar();
            PToast.toast(fragment.activity, R.string.psdk_tips_network_fail_and_try);
        }
    }
}
