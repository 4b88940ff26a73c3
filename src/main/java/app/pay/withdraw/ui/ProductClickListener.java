/*
 * Handles declining a product reminder. It logs a no event for reminder 4 when the product is
 * "10001" and for reminder 3 otherwise, then clears the amount and hides the keyboard.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import app.loan.track.LoanTracker;

class ProductClickListener implements View.OnClickListener {
    final WithdrawFragment fragment;
    final RechargeAndWithdrawProductModel product;

    ProductClickListener(WithdrawFragment fragment, RechargeAndWithdrawProductModel product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if ("10001".equals(product.productId)) {
            LoanTracker.trackRolloutEvent(fragment.vfcCode, LoanTracker.rolloutReminder4, LoanTracker.rolloutReminderNo);
        } else {
            LoanTracker.trackRolloutEvent(fragment.vfcCode, LoanTracker.rolloutReminder3, LoanTracker.rolloutReminderNo);
        }
        // Clearing drops any amount the user had already typed.
        fragment.commonView.setEditInputContent("");
        fragment.hideKeyboard();
    }
}
