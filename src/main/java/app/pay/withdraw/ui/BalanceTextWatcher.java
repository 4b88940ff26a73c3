/*
 * Runs on each edit of the amount field. It first refreshes the confirm button, then limits the
 * typed amount to a value from the presenter's recharge data. When rechargeType is 1 the limit is
 * maxFee; for any other type it is balance.
 */
package app.pay.withdraw.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.iqiyi.basefinance.util.PriceFormatter;

class BalanceTextWatcher implements TextWatcher {

    final RechargeFragment fragment;

    BalanceTextWatcher(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.updateConfirmButton();
        long inputFee = fragment.getInputFee();
        // Example: if the input is above maxFee, the field is rewritten with maxFee formatted by
        // PriceFormatter.
        if (fragment.rechargeType == 1) {
            if (inputFee > fragment.presenter.getRechargeData().maxFee) {
                String moneyStr = PriceFormatter.priceFormatDouble(fragment.presenter.getRechargeData().maxFee);
                // setText calls this watcher again, and the rewriting only stops once getInputFee
                // no longer exceeds the limit.
                fragment.moneyEdit.setText(moneyStr);
                fragment.moneyEdit.setSelection(moneyStr.length());
            }
        } else if (inputFee > fragment.presenter.getRechargeData().balance) {
            String moneyStr = PriceFormatter.priceFormatDouble(fragment.presenter.getRechargeData().balance);
            fragment.moneyEdit.setText(moneyStr);
            fragment.moneyEdit.setSelection(moneyStr.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
