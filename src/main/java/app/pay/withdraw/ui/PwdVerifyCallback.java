/*
 * Handles the password typed into RechargeFragment's dialog, for the amount captured when the
 * dialog opened, and always shows loading first. Deposits (type 1) call presenter.recharge with
 * the password, the auth info SMS fields and an empty SMS code, and do so only when the presenter
 * and auth info exist. Other types hide the dialog and ask the presenter to verify the password.
 */
package app.pay.withdraw.ui;

import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;

class PwdVerifyCallback implements PwdDialog.PwdVerifyCallback {

    final RechargeFragment owner;
    final long amount;

    PwdVerifyCallback(RechargeFragment fragment, long amount0) {
        owner = fragment;
        amount = amount0;
    }

    @Override
    public void onVerify(final String pwd) {
        owner.showLoading2();
        if (owner.rechargeType == 1) {
            if (owner.presenter != null) {
                if (owner.presenter.getAuthInfo() != null) {
                    owner.presenter.recharge(String.valueOf(amount), pwd,
                            owner.fundCode, owner.presenter.getAuthInfo().sms_key,
                            owner.presenter.getAuthInfo().sms_trade_no, "");
                }
            }
        } else {
            owner.pwdDialog.hideDialog();
            owner.presenter.verifyPwd(String.valueOf(amount), pwd, owner.fundCode);
        }
    }
}
