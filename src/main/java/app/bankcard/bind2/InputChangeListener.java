/*
 * Marks CVV2 as pending while the watched input is empty, then asks the owner to update the verify
 * button's state.
 */
package app.bankcard.bind2;

import android.widget.TextView;

import app.input.InputLengthListener;

class InputChangeListener implements InputLengthListener {
    final BankCardPayFragment owner;

    final TextView view;

    InputChangeListener(BankCardPayFragment owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onLengthChanged(int length) {
        // For example, length 0 gives true and length 3 gives false.
        owner.cvv2Pending = length <= 0;
        owner.updateVerifyButtonState(view);

    }
}
