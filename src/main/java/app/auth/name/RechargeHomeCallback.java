/*
 * Stores the pre-transaction home data that WithdrawPresenter.verifySms requests in the
 * presenter's homeModel. It keeps the data only on a "SUC00000" code and resets homeModel to null
 * otherwise or on a network error. The view is notified on every path with the value just stored,
 * so null tells it the load failed.
 */
package app.auth.name;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.velreren.net.adapter.INetworkCallback;

class RechargeHomeCallback implements INetworkCallback<RechargeAndWithdrawHomeModel>{
    private final WithdrawPresenter owner;

    RechargeHomeCallback(WithdrawPresenter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(RechargeAndWithdrawHomeModel response) {
        if (response != null && response.code.equals("SUC00000")) {
            owner.homeModel = response;
        } else {
            owner.homeModel = null;
        }
        owner.view.onHomeModelLoaded2(owner.homeModel);
    }

    @Override
    public void onErrorResponse(Exception exception) {
        owner.homeModel = null;
        owner.view.onHomeModelLoaded2(owner.homeModel);
    }

}
