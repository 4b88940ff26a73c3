/*
 * Click handler tied to one product of RechargeFragment2. The product is fixed when the handler is
 * built, so each product view needs its own instance.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import com.iqiyi.basefinance.util.PriceFormatter;

class FillAmountClickListener implements View.OnClickListener {

    final RechargeFragment2 fragment;
    final RechargeAndWithdrawProductModel product;

    FillAmountClickListener(RechargeFragment2 fragment, RechargeAndWithdrawProductModel product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // Fills the product's accountQuota via PriceFormatter.priceFormatDouble, then hides the
        // keyboard.
        String amount = PriceFormatter.priceFormatDouble(product.accountQuota);
        // Unlike ClearInputClickListener and MaxFeeClickListener2, it sends no tracking event and
        // leaves any tips as they are.
        fragment.commonView.setEditInputContent(amount);
        fragment.hideKeyboard();
    }
}
