/*
 * Handles the outcome of an inspection SMS send from the verify-code fragment. Each callback
 * returns early on a detached fragment and dismisses the loading bar. Failures also send message 2
 * to the handler and show a titled dialog or a network toast. Success clears the code boxes and
 * puts the keyboard on the first one.
 */
package app.account.phone2;

import android.widget.TextView;

import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import app.util.PingbackSender;
import app.account.ui.AccountFlowHelper;
import passport.ui.dialog.ConfirmDialog;

class SmsInspectCallback implements InspectSendSmsCallback {
    
    final VerifyCodeFragment fragment;

    SmsInspectCallback(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String code, String reason) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        PassportPingback.append(fragment.getPingbackRpage(), code);
        fragment.handler.sendEmptyMessage(2);
        // Unlike SmsCodeCallback, every failure code goes to the same titled dialog, with no code
        // treated specially.
        ConfirmDialog.showTitledDialog(fragment.activity, reason, code, fragment.getPingbackRpage());
    }

    @Override
    public void onNetworkError() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        fragment.handler.sendEmptyMessage(2);

        PingbackSender.click("psprt_timeout", fragment.getPingbackRpage());
        PToast.toast(fragment.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        PToast.toast(fragment.activity, R.string.psdk_phone_email_register_vcodesuccess);

        // The cursor returns to the first box and every box is emptied before the keyboard opens
        // on it, so the old digits are not reused.
        fragment.inputHelper.currentIndex = 0;
        for (TextView inputBox : fragment.inputHelper.codeBoxes)
            inputBox.setText(null);
        AccountFlowHelper.showKeyboard(fragment.inputHelper.getCurrentBox(), fragment.activity);
    }

    @Override
    public void onVerifyUpSMS() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        // Unlike the failure paths, the over-limit case sends no message to the handler; it only
        // logs a click and shows a toast.
        PingbackSender.click("psprt_P00174", fragment.getPingbackRpage());
        PToast.toast(fragment.activity, fragment.getString(R.string.psdk_sms_over_limit_tips));
    }
}
