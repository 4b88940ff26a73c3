/*
 * Handles the accept button of a max-fee reminder for a product. With a single button, the click
 * only finishes the activity while the fragment is active. Otherwise it logs a yes event, for
 * reminder 4 on product "10001" and reminder 3 on the rest, and replaces the amount with the
 * product's maximum withdrawable fee.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import com.iqiyi.basefinance.util.PriceFormatter;
import app.loan.track.LoanTracker;

class ProductMaxFeeClickListener implements View.OnClickListener {
    final WithdrawFragment fragment;
    final RechargeAndWithdrawProductModel product;

    ProductMaxFeeClickListener(WithdrawFragment fragment, RechargeAndWithdrawProductModel product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // Only the length of maxFeeButton matters here; its contents are never read.
        if (product.maxFeeButton.length == 1) {
            if (fragment.isActive()) {
                fragment.getActivity().finish();
            }
        } else {
            if ("10001".equals(product.productId)) {
                LoanTracker.trackRolloutEvent(fragment.vfcCode, LoanTracker.rolloutReminder4, LoanTracker.rolloutReminderYes);
            } else {
                LoanTracker.trackRolloutEvent(fragment.vfcCode, LoanTracker.rolloutReminder3, LoanTracker.rolloutReminderYes);
            }
            String fee = PriceFormatter.priceFormatDouble(product.maxWithdrawFee);
            fragment.commonView.setEditInputContent(fee);
            // The old prediction is hidden after the new amount is set, and then the keyboard is hidden.
            fragment.commonView.hidePredict();
            fragment.hideKeyboard();
        }
    }
}
