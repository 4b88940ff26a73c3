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
        // A one-element maxFeeButton closes the activity, as in ProductButtonClickListener.
        // Otherwise singleQuota is filled.
        if (product.maxFeeButton.length == 1) {
            if (fragment.isActive()) {
                fragment.getActivity().finish();
            }
        } else {
            if ("10001".equals(product.productId)) {
                LoanTracker.trackRollinEvent(fragment.trackTag, LoanTracker.blockProduct10001, LoanTracker.rseatMaxFee);
            } else {
                LoanTracker.trackRollinEvent(fragment.trackTag, LoanTracker.blockOtherProduct, LoanTracker.rseatMaxFee);
            }
            // Formats via PriceFormatter.priceFormatDouble, unlike MaxAmountClickListener, which
            // formats the same field as cents with MoneyUtils.formatCents.
            String amount = PriceFormatter.priceFormatDouble(product.singleQuota);
            fragment.commonView.setEditInputContent(amount);
            // Refreshes the input state after the new amount is set, so the view matches it.
            fragment.commonView.refreshInputState();
            fragment.hideKeyboard();
        }
    }
}
