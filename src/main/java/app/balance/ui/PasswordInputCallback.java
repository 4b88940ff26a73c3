/*
 * Length listener wired to a RechargeFragment input. On each length change it first re-checks the
 * trimmed amount text against the recharge model's limits. It then updates the submit state with
 * the new length and the given view.
 */
package app.balance.ui;

import android.widget.TextView;

import app.input.InputLengthListener;

class PasswordInputCallback implements InputLengthListener {
    final RechargeFragment outer;
    final TextView view;

    PasswordInputCallback(RechargeFragment outer, TextView view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onLengthChanged(int length) {
        RechargeFragment fragment = this.outer;
        fragment.checkAmountLimit(fragment.amountEdit.getText().toString().trim(), this.outer.rechargeModel);
        RechargeFragment fragment2 = this.outer;
        fragment2.updateSubmitState(fragment2.rechargeModel, length, this.view);
    }
}
