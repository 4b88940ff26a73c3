/*
 * Max-amount handler for RechargeFragment2. It logs the moneyAll seat, then fills the input with
 * the checked product's singleQuota formatted as cents.
 */
package app.pay.withdraw.ui;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import app.loan.track.LoanTracker;
import app.ui.text.MoneyUtils;

class MaxAmountClickListener implements View.OnClickListener {

    final RechargeFragment2 fragment;

    MaxAmountClickListener(RechargeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoanTracker.trackRollinSeatAgain(fragment.vfcCode, LoanTracker.moneyAll);

        // The product is looked up in homeModel.recharge.products at click time, so the filled
        // amount belongs to whichever product is checked then.
        RechargeAndWithdrawProductModel product = fragment.findCheckedProduct(fragment.homeModel.recharge.products);
        String amount = MoneyUtils.formatCents(product.singleQuota);
        fragment.commonView.setEditInputContent(amount);
    }
}
