/*
 * Keeps the protocol model's checked flag in step with the checkbox as the string "1" or "0". It
 * then asks the withdraw fragment to update its bottom layout with false.
 */
package app.pay.withdraw.ui;

import android.widget.CompoundButton;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

class OnProtocolCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final WithdrawFragment outer;
    final RechargeAndWithdrawProductModel protocolModel;

    OnProtocolCheckedListener(WithdrawFragment fragment, RechargeAndWithdrawProductModel model) {
        outer = fragment;
        protocolModel = model;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        protocolModel.protocol.checked = isChecked ? "1" : "0";
        outer.updateBottomLayout(false);
    }
}
