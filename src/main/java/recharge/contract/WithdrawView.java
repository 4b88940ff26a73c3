/*
 * View contract for the withdraw screen, paired with WithdrawPresenter. It shows the account, card
 * list, home data and dialogs, folds and resets the window, clears input, and supplies the chosen
 * card id and the available balance.
 */
package recharge.contract;

import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;

import ui.base.ValueReceiver;

public interface WithdrawView extends ValueReceiver<WithdrawPresenter> {
    void dismissLoading();

    void showCardList();

    void foldWindow();

    void showAccount(long annualRate, boolean verified, AuthInfo authInfo);

    void resetWindow();

    void wipeInput();

    String getCardId();

    void showConfirmDialog(String title, String message, boolean hasOkButton,
                           String[] okFirstCancel);

    void showPwdDialog(long inputAmount);

    long getAvailableBalance();

    void showHome(RechargeAndWithdrawHomeModel result);

}
