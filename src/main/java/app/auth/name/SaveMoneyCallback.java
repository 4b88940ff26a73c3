/*
 * Handles the answer to AuthPresenter.withdraw's recharge request. On any response the loading is
 * dismissed and the card list shown first. A non-null model then drives handleSaveResult with its
 * fold and wipe flags, and with code "SUC00000" its status picks the outcome dialog. A null
 * response or a network error folds and resets the window through handleSaveResult("1", "1") and
 * shows the retry toast.
 */
package app.auth.name;

import com.iqiyi.finance.smallchange.plus.model.SaveMoney;
import com.velreren.net.adapter.INetworkCallback;

import app.resource.ids.StringIds;
import app.toast.ToastUtils2;

class SaveMoneyCallback implements INetworkCallback<SaveMoney>{
    private final AuthPresenter owner;

    SaveMoneyCallback(AuthPresenter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(SaveMoney response) {
        owner.view.dismissLoading();
        owner.view.showCardList();
        if (response != null) {
            owner.handleSaveResult(response.is_window_fold, response.is_wipe_input);
            if (response.code.equals("SUC00000")) {
                // Statuses 1 and 2 show the same dialog with the flag true, and 3 shows it with
                // false. Any other status only toasts the description, and a failing code toasts
                // msg instead.
                if (response.status == 1) {
                    owner.view.showConfirmDialog(response.icon, response.description, true, response.button);
                }else if (response.status == 2) {
                    owner.view.showConfirmDialog(response.icon, response.description, true, response.button);
                } else if(response.status == 3){
                    owner.view.showConfirmDialog(response.icon, response.description, false, response.button);
                } else {
                    ToastUtils2.showToast(owner.activity, response.description);
                }
            } else {
                ToastUtils2.showToast(owner.activity, response.msg);
            }
        } else {
            owner.handleSaveResult("1", "1");
            ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        // The error path dismisses the loading but, unlike a response, does not call showCardList.
        owner.view.dismissLoading();
        ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
        owner.handleSaveResult("1", "1");
    }

}
