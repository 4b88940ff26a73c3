/*
 * Binds LoadingView2 to RechargeView and covers the recharge flow: showing the recharge and order
 * models, paying, retrying, clearing and reading the amount, and showing loading.
 */
package wallet.contract;

import app.loading.LoadingView2;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeOrderModel;

public interface RechargePresenter extends LoadingView2<RechargeView> {

    void showRecharge(WRechargeModel model);

    void showOrder(WRechargeOrderModel model);

    void onPay();

    void onRetry();
    void clearAmountInput();

    String getRechargeAmount();

    void showLoading();

}
