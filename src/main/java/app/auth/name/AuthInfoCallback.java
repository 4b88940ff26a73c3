/*
 * Receives the contract-SMS auth info that PlusPresenter.checkForm requests and keeps it on the
 * presenter, where getAuthInfo reads it back. The fragment's loading is dismissed on every path.
 * authInfo is set to null whenever the request fails or returns a non-success code, so a value
 * from an earlier check does not survive a failed one.
 */
package app.auth.name;

import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.velreren.net.adapter.INetworkCallback;

import app.pay.withdraw.ui.PlusUpgradeFragment;
import app.resource.ids.StringIds;
import app.toast.ToastUtils2;

import java.util.Map;

class AuthInfoCallback implements INetworkCallback<AuthInfo>{
    private final PlusPresenter owner;
    private final Map requestParams;

    AuthInfoCallback(PlusPresenter owner, Map requestParams){
        this.owner = owner;
        this.requestParams = requestParams;
    }

    /**
     * Each answer first dismisses the fragment's loading; the cast needs the presenter's navigator
     * to be a PlusUpgradeFragment, otherwise a ClassCastException is thrown.
     */
    @Override
    public void onResponse(AuthInfo response) {
        ((PlusUpgradeFragment)owner.navigator).dismissLoading();
        if (response != null) {
            if (response.code.equals("SUC00000")) {
                owner.authInfo = response;
                // The action_type from the original request params picks the follow-up: "1" shows
                // the open-account loading, while "2" and any other value do nothing further.
                if ("1".equals(requestParams.get("action_type"))) {
                    owner.navigator.showOpenAccountLoading();
                } else if ("2".equals(requestParams.get("action_type"))) {
                }
            } else {
                owner.authInfo = null;
                ToastUtils2.showToast(owner.activity, response.msg);
            }
        } else {
            owner.authInfo = null;
            ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        owner.authInfo = null;
        ((PlusUpgradeFragment)owner.navigator).dismissLoading();
        ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
    }

}
