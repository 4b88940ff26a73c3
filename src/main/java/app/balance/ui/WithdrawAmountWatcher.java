/*
 * Passes each length change of the withdraw amount field to WithdrawFragment: the button state is
 * always recomputed, and non-empty text is validated and shows the clear icon, which empty text
 * hides.
 */
package app.balance.ui;

import android.view.View;

import app.input.InputLengthListener;

class WithdrawAmountWatcher implements InputLengthListener {
    final WithdrawFragment fragment;

    WithdrawAmountWatcher(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLengthChanged(int currentLength) {
        fragment.updateWithdrawButton(fragment.withdrawModel, currentLength);
        if (currentLength > 0) {
            fragment.validateAmount();
            fragment.clearImg.setVisibility(View.VISIBLE);
        } else {
            fragment.clearImg.setVisibility(View.GONE);
        }
    }
}
