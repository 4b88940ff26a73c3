/*
 * Handles the SMS verification dialog callbacks. Verify and resend both read the name and card
 * fields with spaces removed, plus the OCR result from bankCardInfoHolder. Verify submits them
 * with the typed code through requestSubmitWithTip; resend submits them again without a code
 * through requestSubmitDirectly.
 */
package bank.auth.page;

import app.ui.text.TextFormatter;

import com.iqiyi.commonbusiness.ui.dialogView.NewSmsDialog;

class SmsDialogListener implements NewSmsDialog.NewSmsVerifyCallback {
    final BaseBankCardAuthFragment fragment;

    SmsDialogListener(BaseBankCardAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVerify(String verifyCode) {
        // With no bankCardInfoHolder there is no OCR result to send, so the code is dropped and
        // nothing is submitted.
        if (fragment.bankCardInfoHolder == null) {
            return;
        }
        fragment.requestSubmitWithTip(TextFormatter.removeSpaces(fragment.nameInputView.getEditText().getText().toString()),
                TextFormatter.removeSpaces(fragment.cardInputView.getEditText().getText().toString()),
                fragment.bankCardInfoHolder.getOcrResult(), verifyCode);
    }

    @Override
    public void onKeyboardCreated() {

    }

    @Override
    public void onKeyboardDismiss() {

    }

    @Override
    public void onResend() {
        if (fragment.bankCardInfoHolder == null) {
            return;
        }
        fragment.requestSubmitDirectly(TextFormatter.removeSpaces(fragment.nameInputView.getEditText().getText().toString()),
                TextFormatter.removeSpaces(fragment.cardInputView.getEditText().getText().toString()), fragment.bankCardInfoHolder.getOcrResult());
    }
}
