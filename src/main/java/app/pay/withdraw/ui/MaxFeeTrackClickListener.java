/*
 * Logs an all-money tap with the channel code. It then fills the amount input with the checked
 * product's maximum withdrawable fee, formatted as a price.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import com.iqiyi.basefinance.util.PriceFormatter;
import app.loan.track.LoanTracker;

class MaxFeeTrackClickListener implements View.OnClickListener {
    final WithdrawFragment fragment;

    MaxFeeTrackClickListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Logging comes before the product lookup, so every click is recorded whatever the maximum
        // is.
        LoanTracker.trackRolloutSeatAgain(fragment.vfcCode, LoanTracker.moneyAll);
        RechargeAndWithdrawProductModel product = fragment.findCheckedProduct(fragment.homeModel.withdraw.products);
        // Both branches set the same text, so a zero maximum is filled in just like a positive
        // one.
        if (product.maxWithdrawFee > 0) {
            String fee = PriceFormatter.priceFormatDouble(product.maxWithdrawFee);
            fragment.commonView.setEditInputContent(fee);
        } else {
            String fee = PriceFormatter.priceFormatDouble(product.maxWithdrawFee);
            fragment.commonView.setEditInputContent(fee);
        }
    }
}
