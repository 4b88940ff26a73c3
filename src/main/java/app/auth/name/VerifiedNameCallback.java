/*
 * Handles the real-name certification answer requested by PlusPresenter's three-argument
 * updateInfo. The fragment's loading is dismissed on every path. A "SUC00000" code passes the
 * response data to showVerifiedName and a failing code toasts the server msg. A missing response
 * or a network error toasts the retry text.
 */
package app.auth.name;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.velreren.net.adapter.INetworkCallback;

import app.pay.withdraw.ui.PlusUpgradeFragment;
import app.resource.ids.StringIds;
import app.toast.ToastUtils2;

class VerifiedNameCallback implements INetworkCallback<FinanceBaseResponse<VerifiedNameResponseModel>>{
    private final PlusPresenter owner;

    VerifiedNameCallback(PlusPresenter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(FinanceBaseResponse<VerifiedNameResponseModel> response) {
        ((PlusUpgradeFragment)owner.navigator).dismissLoading();
        // dismissLoading runs before this null check, so it also covers a null response.
        if (response != null) {
            if (response.code.equals("SUC00000")) {
                owner.navigator.showVerifiedName(response.data);
            } else {
                ToastUtils2.showToast(owner.activity, response.msg);
            }
        } else {
            ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        ((PlusUpgradeFragment)owner.navigator).dismissLoading();
        ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
    }
}
