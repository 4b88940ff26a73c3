/*
 * Copies the agreement checkbox state into the product's protocol model, then refreshes the next
 * button.
 */
package app.pay.withdraw.ui;

import android.widget.CompoundButton;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RechargeFragment2 fragment;
    final RechargeAndWithdrawProductModel product;

    ProtocolCheckListener(RechargeFragment2 fragment, RechargeAndWithdrawProductModel product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored as the string "1" when checked and "0" when unchecked. updateNextButtonState runs
        // afterwards, so it sees the new value.
        product.protocol.checked = isChecked ? "1" : "0";
        fragment.updateNextButtonState();
    }
}
