/*
 * Password callback for RechargeFragment2 that sends a withdraw request once the password is
 * entered, reusing the timestamp captured at construction.
 */
package app.pay.withdraw.ui;

import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;

import app.colors.WalletStringIds;

class PwdConfirmListener implements PwdDialog.PwdVerifyCallback {
    final long timestamp;
    final RechargeFragment2 owner;

    PwdConfirmListener(RechargeFragment2 rechargeFragment2, long timestamp) {
        this.owner = rechargeFragment2;
        this.timestamp = timestamp;
    }

    @Override
    public void onVerify(String password) {
        owner.showLoading(owner.getString(WalletStringIds.f_p_loading_text_validate));
        // The loading text is shown first. No request is sent without the object from
        // dismissParentLoading or its withdraw auth info. The password goes in the second slot and
        // an empty string in the sixth, the slot SmsConfirmListener fills with the SMS code.
        if (this.owner.dismissParentLoading() != null && this.owner.dismissParentLoading().getWithdrawAuthInfo() != null) {
            this.owner.dismissParentLoading().withdraw(
                    this.timestamp,
                    password,
                    this.owner.vfcCode,
                    this.owner.dismissParentLoading().getWithdrawAuthInfo().sms_key,
                    this.owner.dismissParentLoading().getWithdrawAuthInfo().sms_trade_no,
                    "",
                    owner.findCheckedProduct(owner.homeModel.recharge.products).productId);
        }
    }
}
