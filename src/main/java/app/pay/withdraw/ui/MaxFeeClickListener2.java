/*
 * Handles the button of a product's max-fee reminder. If maxFeeButton has exactly one entry, the
 * click closes the host activity. Otherwise it logs a "yes" answer, fills the input with
 * singleQuota, and hides the tips and the keyboard.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import app.loan.track.LoanTracker;
import com.iqiyi.basefinance.util.PriceFormatter;

class MaxFeeClickListener2 implements View.OnClickListener {

    final RechargeFragment2 fragment;
    final RechargeAndWithdrawProductModel product;

    MaxFeeClickListener2(RechargeFragment2 fragment, RechargeAndWithdrawProductModel product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (product.maxFeeButton.length == 1) {
            // finish is only called while the fragment reports itself active.
            if (fragment.isActive()) {
                fragment.getActivity().finish();
            }
        } else {
            // Product id "10001" logs under rollinReminder2 and any other id under
            // rollinReminder1. This is the same split as ClearInputClickListener, but with the yes
            // answer.
            if ("10001".equals(product.productId)) {
                LoanTracker.trackRollinEvent(fragment.vfcCode, LoanTracker.rollinReminder2, LoanTracker.rollinReminderYes);
            } else {
                LoanTracker.trackRollinEvent(fragment.vfcCode, LoanTracker.rollinReminder1, LoanTracker.rollinReminderYes);
            }
            // Formats via PriceFormatter.priceFormatDouble, unlike MaxAmountClickListener, which
            // formats the same field as cents with MoneyUtils.formatCents.
            String amount = PriceFormatter.priceFormatDouble(product.singleQuota);
            fragment.commonView.setEditInputContent(amount);
            // Any fee tip is hidden once the new amount is set.
            fragment.commonView.hideTips();
            // The keyboard is hidden last, after the input holds the new amount.
            fragment.hideKeyboard();
        }
    }
}
