/*
 * Handles the answer to SetPwdPresenter.requestSetPwd. Only a "SUC00000" code marks the view as
 * agreed. A failing code toasts the server msg, and a missing response or a network error toasts
 * the retry text; all three clear the agreed state.
 */
package app.auth.name;

import com.iqiyi.finance.smallchange.plus.model.WPlusSetPwdModel;
import com.velreren.net.adapter.INetworkCallback;

import app.resource.ids.StringIds;
import app.toast.ToastUtils2;

class SetPwdCallback implements INetworkCallback<WPlusSetPwdModel>{
    private final SetPwdPresenter owner;

    SetPwdCallback(SetPwdPresenter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(WPlusSetPwdModel response) {
        if(response != null ){
            if(response.code.equals("SUC00000")){
                // This is the only place in the package that sets agreed to true.
                owner.view.setAgreed(true);
            }else {
                ToastUtils2.showToast(owner.activity, response.msg);
                owner.view.setAgreed(false);
            }
        }else {
            ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
            owner.view.setAgreed(false);
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
        owner.view.setAgreed(false);
    }

}
