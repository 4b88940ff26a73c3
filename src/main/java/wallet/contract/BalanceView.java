/*
 * Declares a view that shows a WBalanceModel and reports, as a String, whether a password is set.
 */
package wallet.contract;

import app.loading.LoadingView2;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalanceModel;

public interface BalanceView extends LoadingView2<DataPresenter> {

    void showBalance(WBalanceModel mBalanceModel);

    String isPasswordSet();
}
