/*
 * Enables the fragment's next button once the reported length reaches six and disables it below
 * that, so 5 disables while 6 or 7 enable.
 */
package app.pay.verify;

import app.input.InputLengthListener;

class PwdLengthListener implements InputLengthListener {
    final BankCardVerifyFragment fragment;

    PwdLengthListener(BankCardVerifyFragment bankCardVerifyFragment) {
        this.fragment = bankCardVerifyFragment;
    }
    @Override
    public void onLengthChanged(int length) {
        if (length >= 6) {
            this.fragment.nextButton.setEnabled(true);
        } else {
            this.fragment.nextButton.setEnabled(false);
        }
    }
}
