/*
 * Receives a login result, clears the bank-card router callback and, on status 1, has the hosting
 * home activity reload its data.
 */
package app.plus.bonus;

import app.pay.callback.ResultCallback;
import app.bankcard.launch.BankCardRouter;

import com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity;

class LoginResultCallback implements ResultCallback {

    final PlusUpgradeFragment fragment;

    LoginResultCallback(PlusUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, String msg) {
        // Cleared for every status, before the status is checked.
        BankCardRouter.clearCallback();
        // Any status other than 1 ends here with nothing else done.
        if (status == 1) {
            //登陆完成回刷首页数据
            if (fragment.getActivity() != null && fragment.getActivity() instanceof WPlusHomeActivity) {
                ((WPlusHomeActivity) fragment.getActivity()).requestData(true);
            }
        }
    }
}
