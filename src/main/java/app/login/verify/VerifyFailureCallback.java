/*
 * Reacts to the phone verification result for an InspectController. Success continues with SMS
 * verification through VerifyPhoneHelper, using the stored phone and code. A failure is split by
 * its code.
 */
package app.login.verify;

import android.text.TextUtils;

import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

import psdk.ui.dialog.PassportDialogs;

class VerifyFailureCallback implements ResultCallback {
    final InspectController owner;
    final VerifyPhoneHelper verifier;
    final String phone;
    final String code;
    final InspectCallback callback;

    VerifyFailureCallback(InspectController owner, VerifyPhoneHelper verifier, String phone, String code, InspectCallback callback) {
        this.owner = owner;
        this.verifier = verifier;
        this.phone = phone;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void onFailed(String code, String msg) {
        // The parameter code shadows the field. G00000 is matched against the failure code, while
        // the stored this.code goes to inspection type 9. The RetryCallbackAdapter then reruns
        // verification, and the loading bar stays up on this path.
        if ("G00000".equals(code)) {
            owner.startInspect(phone, this.code, owner.email,  9, new RetryCallbackAdapter(this));
        } else if (!TextUtils.isEmpty(code)) {
            owner.activity.dismissLoadingBar();
            PassportDialogs.showFailureDialog(owner.activity, msg, null);
        } else {
            owner.activity.dismissLoadingBar();
            PToast.toast(owner.activity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    @Override
    public void onSuccess(String s) {
        verifier.startVerifyWithSms(owner.activity, phone, code);
    }
}
