/*
 * Submits a withdrawal once the password dialog returns a password. It shows a validating loading
 * text and passes the amount, password, channel code, fee and checked product id to withdraw.
 */
package app.pay.withdraw.ui;

import app.colors.WalletStringIds;
import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;

class WithdrawPwdSubmitCallback implements PwdDialog.PwdVerifyCallback {
    final WithdrawFragment fragment;
    final long amount;
    final long fee;

    WithdrawPwdSubmitCallback(WithdrawFragment fragment, long amount, long fee) {
        this.fragment = fragment;
        this.amount = amount;
        this.fee = fee;
    }

    @Override
    public void onVerify(String pwd) {
        fragment.showLoading(fragment.getString(WalletStringIds.f_p_loading_text_validate));
        // The product id is looked up when the password is entered, not when this callback is
        // built.
        fragment.dismissParentLoading().withdraw(
                amount,
                pwd,
                fragment.vfcCode,
                fee,
                fragment.findCheckedProduct(fragment.homeModel.withdraw.products).productId);
    }
}
