/*
 * Fills the withdraw amount with the checked product's maximum withdrawable fee, formatted as a
 * price, when the all button is clicked.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import com.iqiyi.basefinance.util.PriceFormatter;
import app.loan.track.LoanTracker;

class MaxFeeClickListener implements View.OnClickListener {
    final WithdrawFragment fragment;

    MaxFeeClickListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 全部按钮
        RechargeAndWithdrawProductModel product = fragment.findCheckedProduct(fragment.homeModel.withdraw.products);
        // Both branches write the same formatted value. Only a positive maximum also logs the
        // all-money event, so a zero or negative maximum is filled in without logging.
        if (product.maxWithdrawFee > 0) {
            LoanTracker.trackMoneyAll();
            String fee = PriceFormatter.priceFormatDouble(product.maxWithdrawFee);
            fragment.commonView.setEditInputContent(fee);
        } else {
            String fee = PriceFormatter.priceFormatDouble(product.maxWithdrawFee);
            fragment.commonView.setEditInputContent(fee);
        }
    }
}
