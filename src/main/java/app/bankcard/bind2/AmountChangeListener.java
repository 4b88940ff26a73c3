/*
 * Marks the verify code as pending when the watched input becomes empty, then has the owner
 * re-evaluate the send button.
 */
package app.bankcard.bind2;

import android.widget.TextView;

import app.input.InputLengthListener;

class AmountChangeListener implements  InputLengthListener {
    final BankCardPayFragment owner;

    final TextView view;

    AmountChangeListener(BankCardPayFragment owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onLengthChanged(int length) {
        // For example, length 0 gives true and any positive length gives false.
        owner.verifyCodePending = length <= 0;
        owner.setSendButtonInitialState(view);
    }
}
