/*
 * SMS dialog callback for RechargeFragment2. onVerify sends a withdraw request with the entered
 * code, and onResend asks for a new code. Both use the timestamp captured at construction and need
 * the withdraw auth info from dismissParentLoading.
 */
package app.pay.withdraw.ui;

import com.iqiyi.commonbusiness.ui.dialogView.SmsDialog;

import app.colors.WalletStringIds;

class SmsConfirmListener implements SmsDialog.SmsVerifyCallback {
    final long timestamp;
    final RechargeFragment2 owner;

    SmsConfirmListener(RechargeFragment2 rechargeFragment2, long timestamp) {
        this.owner = rechargeFragment2;
        this.timestamp = timestamp;
    }

    @Override
    public void onVerify(String smsCode) {
        owner.showLoading(owner.getString(WalletStringIds.f_p_loading_text_validate));
        // Same withdraw call as PwdConfirmListener, but with an empty password in the second slot
        // and the SMS code in the sixth. Nothing is sent when the auth info is missing, though the
        // loading text is already shown.
        if (this.owner.dismissParentLoading() != null && this.owner.dismissParentLoading().getWithdrawAuthInfo() != null) {
            this.owner.dismissParentLoading().withdraw(
                    this.timestamp,
                    "",
                    this.owner.vfcCode,
                    this.owner.dismissParentLoading().getWithdrawAuthInfo().sms_key,
                    this.owner.dismissParentLoading().getWithdrawAuthInfo().sms_trade_no,
                    smsCode,
                    owner.findCheckedProduct(owner.homeModel.recharge.products).productId);
        }
    }

    @Override
    public void onResend() {
        // A resend passes "2" with the stored sms_key and sms_trade_no, and the timestamp as a
        // decimal string, so 42 becomes "42".
        if (this.owner.dismissParentLoading() != null && this.owner.dismissParentLoading().getWithdrawAuthInfo() != null) {
            this.owner.submitRequest(
                    "2",
                    this.owner.dismissParentLoading().getWithdrawAuthInfo().sms_key,
                    this.owner.dismissParentLoading().getWithdrawAuthInfo().sms_trade_no,
                    String.valueOf(this.timestamp));
        }
    }
}
