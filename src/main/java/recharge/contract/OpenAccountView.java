/*
 * View contract for the open-account screen, receiving an OpenAccountPresenter. It shows upgrade
 * info and its result, the verified name, the open-account result, an optional bank card with a
 * pwdMode string, and loading and error states.
 */
package recharge.contract;

import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.iqiyi.finance.smallchange.plus.model.WPlusOpenAccountModel;

import ui.base.ValueReceiver;

public interface OpenAccountView extends ValueReceiver<OpenAccountPresenter> {
    void showUpgrade(UpgradeInfo info);

    void showVerifiedName(VerifiedNameResponseModel res);

    void showOpenAccountResult(WPlusOpenAccountModel response);

    void showBankCard(boolean showCard, WBankCardInfoModel bankCard, String pwdMode);

    void showUpgradeResult(UpgradeInfo info);

    void showOpenAccountLoading();

    void showOpenAccountError();
}
