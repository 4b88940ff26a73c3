/*
 * View contract paired with SmsPresenter for a recharge or withdraw screen. It closes SMS,
 * password and loading dialogs, shows confirmation and password dialogs, and receives the home
 * model and prediction results.
 */
package recharge.contract;

import com.iqiyi.finance.smallchange.plus.model.GetCustomerPredictModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;

import ui.base.ValueReceiver;

public interface RechargeWithdrawView extends ValueReceiver<SmsPresenter> {
    void dismissSmsDialog();

    void dismissPwdDialog();

    void dismissLoadingDialog();

    void dismissLoading();

    void showConfirmDialog(String title, String message, boolean hasOkButton,
                           String[] okFirstCancel);

    void showPwdDialog();

    void onHomeModelLoaded2(RechargeAndWithdrawHomeModel result);

    void onPredictLoaded(GetCustomerPredictModel result);
}
