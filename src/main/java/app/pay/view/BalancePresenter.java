/*
 * Balance screen contract that extends LoadingView2 typed with ResultView and adds methods to
 * show, hide or refresh a WGetBalanceModel and to read user identity.
 */
package app.pay.view;

import com.iqiyi.finance.security.pay.models.WGetBalanceModel;

import app.loading.LoadingView2;

public interface BalancePresenter extends LoadingView2<ResultView> {

    void clearUserName();

    void hideBalance();

    void onRefresh();

    void showBalance(WGetBalanceModel balance);

    void reset();

    String getUserId();

    String getUserName();
}
