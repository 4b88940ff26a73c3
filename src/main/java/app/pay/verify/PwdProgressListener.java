/*
 * Length listener holding a BankCardVerifyFragment whose callback ignores every reported length,
 * so registering it changes nothing.
 */
package app.pay.verify;

import app.input.InputLengthListener;

class PwdProgressListener implements InputLengthListener {
    final BankCardVerifyFragment fragment;

    PwdProgressListener(BankCardVerifyFragment bankCardVerifyFragment) {
        this.fragment = bankCardVerifyFragment;
    }

    @Override
    public void onLengthChanged(int length) {
        // length changes need no handling here
    }
}
