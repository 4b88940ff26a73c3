/*
 * Handles the answer to the password-rule check that SetPwdPresenter.requestAccountCheck sends. A
 * "SUC00000" code opens the protocol page. Every other outcome shows a toast and clears the view's
 * agreed state. It reads the presenter's activity and view fields directly, so the presenter must
 * have both set before the answer arrives.
 */
package app.auth.name;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.PasswordRuleModel;
import com.velreren.net.adapter.INetworkCallback;

import app.resource.ids.StringIds;
import app.toast.ToastUtils2;

class AccountCheckCallback implements INetworkCallback<FinanceBaseResponse<PasswordRuleModel>>{
    private final SetPwdPresenter owner;

    AccountCheckCallback(SetPwdPresenter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(FinanceBaseResponse<PasswordRuleModel> response) {
        if(response != null){
            // Success opens the protocol page but leaves the agreed state as it is; only
            // SetPwdCallback sets it to true.
            if(response.code.equals("SUC00000")){
                owner.view.showProtocolPage();
            }else {
                ToastUtils2.showToast(owner.activity, response.msg);
                owner.view.setAgreed(false);
            }
        }else{
            ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
            owner.view.setAgreed(false);
        }
    }

    /**
     * Network errors toast and clear agreement.
     */
    @Override
    public void onErrorResponse(Exception exception) {
        ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
        owner.view.setAgreed(false);
    }

}
