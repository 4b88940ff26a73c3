/*
 * Stores the home-model reply in the AuthPresenter and passes the stored value to view.showHome.
 * Both the response path and the error path call showHome exactly once.
 */
package app.auth.name;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.velreren.net.adapter.INetworkCallback;

class HomeCallback implements INetworkCallback<RechargeAndWithdrawHomeModel> {
    final AuthPresenter controller;

    HomeCallback(AuthPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(RechargeAndWithdrawHomeModel homeModel) {
        if (homeModel != null && homeModel.code.equals("SUC00000")) {
            this.controller.homeModel = homeModel;
        } else {
            this.controller.homeModel = null;
        }
        // After a null reply, a code other than SUC00000 or an error, the view receives null here,
        // so showHome has to accept a missing model.
        this.controller.view.showHome(this.controller.homeModel);
    }

    @Override
    public void onErrorResponse(Exception e) {
        this.controller.homeModel = null;
        this.controller.view.showHome(this.controller.homeModel);
    }
}
