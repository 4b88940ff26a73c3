/*
 * Clear-button handler. It logs a rollin reminder event with the "no" answer, empties the input
 * through commonView and hides the keyboard.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import app.loan.track.LoanTracker;

class ClearInputClickListener implements View.OnClickListener {

    final RechargeFragment2 fragment;
    final RechargeAndWithdrawProductModel product;

    ClearInputClickListener(RechargeFragment2 fragment, RechargeAndWithdrawProductModel product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // Product id "10001" logs under rollinReminder2. Any other id, null included, logs under
        // rollinReminder1.
        if ("10001".equals(product.productId)) {
            LoanTracker.trackRollinEvent(fragment.vfcCode, LoanTracker.rollinReminder2, LoanTracker.rollinReminderNo);
        } else {
            LoanTracker.trackRollinEvent(fragment.vfcCode, LoanTracker.rollinReminder1, LoanTracker.rollinReminderNo);
        }
        fragment.commonView.setEditInputContent("");
        fragment.hideKeyboard();
    }
}
