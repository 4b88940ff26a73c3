package app.bankcard.bind2;

import app.input.InputLengthListener;

/**
 * Tracks the security-code (CVV2) input: any text marks it valid.
 */
class LikeAfterPrivacyCheck implements InputLengthListener {
    final VerifyUserInfoFragment fragment;

    LikeAfterPrivacyCheck(VerifyUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLengthChanged(int length) {
        fragment.cvvValid = length > 0;
        fragment.updateNextButton();
    }
}
