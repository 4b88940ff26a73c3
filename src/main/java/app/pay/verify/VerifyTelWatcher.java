/*
 * Marks VerifyBindPhoneFragment's phone field valid only at exactly 11 characters, so 10 or 12
 * leave nameValid false. The next button is then re-checked.
 */
package app.pay.verify;

import app.input.InputLengthListener;

class VerifyTelWatcher implements InputLengthListener {
    final VerifyBindPhoneFragment fragment;

    VerifyTelWatcher(VerifyBindPhoneFragment f) {
        fragment = f;
    }

    @Override
    public void onLengthChanged(int length) {
        if (length > 0 && length == 11) {
            fragment.nameValid = true;
        } else {
            fragment.nameValid = false;
        }
        fragment.updateNextButton();
    }

}
