/*
 * Handles the answer to PlusPresenter.submitForm's account-open request. The fragment's loading is
 * dismissed first on both the response and error paths. Any non-null model, whatever its code,
 * goes to showOpenAccountResult. A null response or a network error shows the retry toast.
 */
package app.auth.name;

import android.text.TextUtils;

import com.iqiyi.finance.smallchange.plus.model.WPlusOpenAccountModel;
import com.velreren.net.adapter.INetworkCallback;

import app.pay.withdraw.ui.PlusUpgradeFragment;
import app.resource.ids.StringIds;
import app.toast.ToastUtils2;

class OpenAccountCallback implements INetworkCallback<WPlusOpenAccountModel>{
    private final PlusPresenter owner;

    OpenAccountCallback(PlusPresenter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(WPlusOpenAccountModel response) {
        ((PlusUpgradeFragment)owner.navigator).dismissLoading();
        if (response != null) {
            owner.navigator.showOpenAccountResult(response);
        } else if (response == null || TextUtils.isEmpty(response.msg)) {
            ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
        } else {
            ToastUtils2.showToast(owner.activity, response.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
        ((PlusUpgradeFragment)owner.navigator).dismissLoading();
    }

}
