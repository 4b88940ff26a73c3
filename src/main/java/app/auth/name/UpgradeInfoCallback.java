/*
 * Shows the upgrade-page data that PlusPresenter.checkInfo requests, choosing the screen from the
 * type the request was sent with. The response is stored in the presenter's upgradeInfo before any
 * check, so a null or failing answer also replaces what was there. BankCardCallback reads
 * supportBankComment from that field.
 */
package app.auth.name;

import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.velreren.net.adapter.INetworkCallback;

import app.pay.withdraw.ui.PlusUpgradeFragment;
import app.resource.ids.StringIds;
import app.toast.ToastUtils2;

class UpgradeInfoCallback implements INetworkCallback<UpgradeInfo>{
    private final PlusPresenter owner;
    private final String type;

    UpgradeInfoCallback(PlusPresenter owner, String type){
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onResponse(UpgradeInfo response) {
        ((PlusUpgradeFragment)owner.navigator).dismissLoading();
        owner.upgradeInfo = response;
        if (response != null) {
            if (response.code.equals("SUC00000")) {
                // Type "1" shows the upgrade page and "2" the upgrade result; any other type
                // toasts the response msg even though the code is a success.
                if ("1".equals(type)) {
                    owner.navigator.showUpgrade(response);
                } else if ("2".equals(type)) {
                    owner.navigator.showUpgradeResult(response);
                } else {
                    ToastUtils2.showToast(owner.activity, response.msg);
                }
            } else {
                ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
            }
        } else {
            // Only a missing response or a network error shows the open-account error screen; a
            // failing code just toasts.
            owner.navigator.showOpenAccountError();
            ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        ((PlusUpgradeFragment)owner.navigator).dismissLoading();
        owner.navigator.showOpenAccountError();
        ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
    }

}
