/*
 * Receives SMS dialog events for RechargeFragment, with the amount fixed when the dialog opened.
 * Verify calls presenter.recharge with an empty password and the typed code, using sms_key and
 * sms_trade_no from auth info. Resend goes through requestRecharge with action type "2", the only
 * type that adds those SMS fields. Both do nothing without a presenter or auth info, though
 * onVerify shows loading first.
 */
package app.pay.withdraw.ui;

import com.iqiyi.commonbusiness.ui.dialogView.SmsDialog;

class SmsVerifyCallback implements SmsDialog.SmsVerifyCallback {

    final RechargeFragment owner;
    final long amount;

    SmsVerifyCallback(RechargeFragment fragment, long amount0) {
        owner = fragment;
        amount = amount0;
    }

    @Override
    public void onVerify(final String smsCode) {
        owner.showLoading2();
        if (owner.presenter != null) {
            if (owner.presenter.getAuthInfo() != null) {
                owner.presenter.recharge(String.valueOf(amount), "", owner.fundCode,
                        owner.presenter.getAuthInfo().sms_key, owner.presenter.getAuthInfo().sms_trade_no,
                        smsCode);
            }
        }
    }

    @Override
    public void onResend() {
        if (owner.presenter != null) {
            if (owner.presenter.getAuthInfo() != null) {
                owner.requestRecharge("2",
                        owner.presenter.getAuthInfo().sms_key, owner.presenter.getAuthInfo().sms_trade_no,
                        String.valueOf(amount));
            }
        }
    }
}
