/*
 * Fills the withdraw amount with the product's account quota, formatted as a price, then hides the
 * fee prediction and the keyboard.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import com.iqiyi.basefinance.util.PriceFormatter;

class QuotaFillClickListener implements View.OnClickListener {
    final WithdrawFragment fragment;
    final RechargeAndWithdrawProductModel product;

    QuotaFillClickListener(WithdrawFragment fragment, RechargeAndWithdrawProductModel product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // This uses accountQuota rather than the maxWithdrawFee that the max-fee listeners fill
        // in.
        String fee = PriceFormatter.priceFormatDouble(product.accountQuota);
        fragment.commonView.setEditInputContent(fee);
        fragment.commonView.hidePredict();
        fragment.hideKeyboard();
    }
}
