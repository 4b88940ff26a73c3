/*
 * Handles the recharge quota reply for CardPayPresenter: code SUC00000 passes the model to
 * showRecharge, any other code shows the reply's msg, and a null reply or network exception shows
 * an empty error.
 */
package app.wallet.withdraw;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class RechargeCallback implements INetworkCallback<WRechargeModel> {

  final CardPayPresenter parent;

  RechargeCallback(CardPayPresenter parent) {
    this.parent = parent;
  }

  @Override
  public void onResponse(WRechargeModel response) {
    if (response != null) {
      if ("SUC00000".equals(response.code)) {
        parent.presenterView.showRecharge(response);
      } else {
        parent.presenterView.showError(response.msg);
      }
    } else {
      parent.presenterView.showError("");
    }
  }

  @Override
  public void onErrorResponse(Exception e) {
    Logger2.logException(e);
    parent.presenterView.showError("");
  }
}
