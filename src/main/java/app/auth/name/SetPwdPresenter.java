/*
 * Sends the set-password and password-rule requests for a ProtocolView; each is answered by its
 * own callback, which reads activity and view from this presenter.
 */
package app.auth.name;

import android.app.Activity;

import finance.plus.recharge.request.PlusRequests;
import recharge.contract.ProtocolView;
import recharge.contract.ResultCallback;

public class SetPwdPresenter implements ResultCallback{
    Activity activity;
    ProtocolView view;

    public SetPwdPresenter(Activity activity, ProtocolView view){
        this.view = view;
        this.activity = activity;
        // view is used without a null check, so a null view fails here at construction.
        view.setPresenter(this);
    }

    @Override
    public void requestSetPwd(String pwd) {
        PlusRequests.getSetPasswordRequest(pwd).sendRequest(new SetPwdCallback(this));
    }

    @Override
    public void requestAccountCheck(String account) {
        PlusRequests.getPasswordRuleRequest(account).sendRequest(new AccountCheckCallback(this));
    }

}
