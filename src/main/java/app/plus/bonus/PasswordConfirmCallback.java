/*
 * Runs with the password entered in the dialog. It shows the loading bar, then has the upgrade
 * presenter create the order with the bonus id, the password, the home activity's fcToken, the
 * amount and the model's bonus sign id.
 */
package app.plus.bonus;

import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity;

/**
 * 确定密码扣除奖励
 */
class PasswordConfirmCallback implements PwdDialog.PwdVerifyCallback {

    final PlusUpgradeFragment fragment;
    final long bounsId;
    final long bounsAmount;

    PasswordConfirmCallback(PlusUpgradeFragment fragment, long bounsId, long bounsAmount) {
        this.fragment = fragment;
        this.bounsId = bounsId;
        this.bounsAmount = bounsAmount;
    }

    @Override
    public void onVerify(String password) {
        fragment.showLoadingBar();
        // The activity is cast without a check, so this callback needs the fragment to be hosted
        // by the home activity.
        fragment.getUpgradePresenter().onOrderCreated(bounsId, password, ((WPlusHomeActivity) fragment.getActivity()).fcToken,
                bounsAmount,fragment.plusHomeModel.bounsModel.signId);
    }
}
