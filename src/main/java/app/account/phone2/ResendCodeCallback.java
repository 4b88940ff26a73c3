/*
 * Callback for the request that sends a code to the user's email, used by
 * VerifyEmailCodeFragment.sendEmailCode. Each handler returns early once the fragment is no longer
 * added, then dismisses the loading bar. Failures post message 2 to the countdown handler, which
 * sendEmailCode had started with message 1.
 */
package app.account.phone2;

import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

/**
 * 验证邮件页面 发送验证码请求的回调
 * {@link RequestCallback#onFailed(String, String)}
 * {@link RequestCallback#onNetworkError()}
 * {@link RequestCallback#onSuccess()}
 */
class ResendCodeCallback implements RequestCallback {
    final VerifyEmailCodeFragment fragment;

    ResendCodeCallback(VerifyEmailCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String code, String message) {
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.activity.dismissLoadingBar();
        PassportPingback.append(this.fragment.getPingbackRpage(), code);
        this.fragment.countdownHandler.sendEmptyMessage(2);
        // Both the message and the raw code go to a titled dialog, together with the page's
        // pingback name.
        ConfirmDialog.showTitledDialog(this.fragment.activity, message, code, this.fragment.getPingbackRpage());
    }

    @Override
    public void onNetworkError() {
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.activity.dismissLoadingBar();
        this.fragment.countdownHandler.sendEmptyMessage(2);
        PingbackSender.click("psprt_timeout", this.fragment.getPingbackRpage());
        PToast.toast(this.fragment.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess() {
        if (!this.fragment.isAdded()) {
            return;
        }
        this.fragment.activity.dismissLoadingBar();
        PToast.toast(this.fragment.activity, R.string.psdk_phone_email_code_send_success);
        // After a successful send, the input goes back to the first box and every box is cleared,
        // so the new code is typed from the start. The keyboard is then shown for the current box.
        this.fragment.codeInputHelper.currentIndex = 0;
        java.util.List<EditText> editTextArr = this.fragment.codeInputHelper.codeBoxes;
        for (TextView textView : editTextArr) {
            textView.setText(null);
        }
        AccountFlowHelper.showKeyboard(this.fragment.codeInputHelper.getCurrentBox(), this.fragment.activity);
    }
}
