/*
 * Listens to an input's length for VerifyIdentityFragment. A positive length sets nameValid and
 * shows nameCloseImg, zero clears both, and in either case updateNextButton runs afterwards.
 */
package app.pay.verify;

import android.view.View;

import app.input.InputLengthListener;

class KeyboardVisibilityHandler implements InputLengthListener {
    final VerifyIdentityFragment owner;

    KeyboardVisibilityHandler(VerifyIdentityFragment verifyIdentityFragment) {
        this.owner = verifyIdentityFragment;
    }

    @Override
    public void onLengthChanged(int length) {
        if (length > 0) {
            owner.nameValid = true;
            owner.nameCloseImg.setVisibility(View.VISIBLE);
        } else {
            owner.nameValid = false;
            owner.nameCloseImg.setVisibility(View.GONE);
        }
        owner.updateNextButton();
    }
}
