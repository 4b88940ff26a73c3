/*
 * Records in smsValid whether VerifyBindPhoneFragment's SMS-code field has any text, then
 * re-checks the next button after each length change.
 */
package app.pay.verify;

import app.input.InputLengthListener;

class SmsCodeWatcher implements InputLengthListener {
    final VerifyBindPhoneFragment fragment;

    SmsCodeWatcher(VerifyBindPhoneFragment f) {
        fragment = f;
    }

    @Override
    public void onLengthChanged(int length) {
        if (length > 0) {
            fragment.smsValid = true;
        } else {
            fragment.smsValid = false;
        }
        fragment.updateNextButton();
    }
}
