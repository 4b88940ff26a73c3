/*
 * Binds LoadingView2 to WithdrawView and covers showing the withdraw data, an empty state, the
 * bank list and check info, plus retrying.
 */
package wallet.contract;

import app.loading.LoadingView2;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawModel;

public interface WithdrawPresenter extends LoadingView2<WithdrawView> {

    void showWithdraw(WWithdrawModel model);

    void showEmpty();

    void showBankList();

    void showCheckInfo();

    void onRetry();
}
