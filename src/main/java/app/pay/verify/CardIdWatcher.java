/*
 * Watches the length of the ID-number field in VerifyIdentityFragment. Any non-empty text sets
 * idValid and shows the field's clear icon, and empty text clears the flag and hides the icon.
 */
package app.pay.verify;

import android.view.View;

import app.input.InputLengthListener;

class CardIdWatcher implements InputLengthListener {
    final VerifyIdentityFragment fragment;

    CardIdWatcher(VerifyIdentityFragment f) {
        fragment = f;
    }

    @Override
    public void onLengthChanged(int length) {
        if (length > 0) {
            fragment.idValid = true;
            fragment.idCloseImg.setVisibility(View.VISIBLE);
        } else {
            fragment.idValid = false;
            fragment.idCloseImg.setVisibility(View.GONE);
        }
        // Re-checks the next button, which needs both nameValid and idValid to be true.
        fragment.updateNextButton();
    }

}
