/*
 * Delivers the benefit prediction that WithdrawPresenter.verifyPwd requests to the view through
 * onPredictLoaded, which is called on every path with either the model or null. Each answer first
 * removes its own request from the presenter's pending list, so WithdrawPresenter.cancel only
 * reaches requests still in flight.
 */
package app.auth.name;

import com.iqiyi.finance.smallchange.plus.model.GetCustomerPredictModel;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import app.resource.ids.StringIds;
import app.toast.ToastUtils2;

class CustomerPredictCallback implements INetworkCallback<GetCustomerPredictModel>{
    private final WithdrawPresenter owner;
    private final HttpRequest request;

    CustomerPredictCallback(WithdrawPresenter owner, HttpRequest request){
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onResponse(GetCustomerPredictModel response) {
        owner.requests.remove(request);
        if(response == null ){
            ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
        } else if (!response.code.equals("SUC00000")) {
            // A non-success code is reported as null without a toast; only a missing response or a
            // network error shows the retry message.
            response = null;
        }
        owner.view.onPredictLoaded(response);
    }

    @Override
    public void onErrorResponse(Exception exception) {
        owner.requests.remove(request);
        owner.view.onPredictLoaded(null);
        ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
    }

}
