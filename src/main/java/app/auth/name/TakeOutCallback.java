/*
 * Handles the answer to WithdrawPresenter.withdraw's take-out request. Both loading indicators are
 * dismissed first on every path, and a non-null model runs handleResult with its fold and wipe
 * flags before its code is looked at. A success code chooses the outcome dialog from status. A
 * failing code shows a dialog when it carries a description and otherwise toasts msg. A null
 * response or a network error shows the retry toast and dismisses the SMS and password dialogs
 * through handleResult("1", "1").
 */
package app.auth.name;

import android.text.TextUtils;

import com.iqiyi.finance.smallchange.plus.model.TakeOutMoney;
import com.velreren.net.adapter.INetworkCallback;

import app.resource.ids.StringIds;
import app.toast.ToastUtils2;

class TakeOutCallback implements INetworkCallback<TakeOutMoney>{
    private final WithdrawPresenter owner;

    TakeOutCallback(WithdrawPresenter owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(TakeOutMoney response) {
        owner.view.dismissLoading();
        owner.view.dismissLoadingDialog();
        if (response != null) {
            owner.handleResult(response.is_window_fold, response.is_wipe_input);
            if (response.code.equals("SUC00000")) {
                if (response.status == 1) {
                    // Statuses 1 and 2 show the same dialog with the flag true, and 3 shows it
                    // with false; any other status only toasts the description.
                    owner.view.showConfirmDialog(response.icon, response.description, true, response.button);
                }else if (response.status == 2) {
                    owner.view.showConfirmDialog(response.icon, response.description, true, response.button);
                } else if (response.status == 3){
                    owner.view.showConfirmDialog(response.icon, response.description, false, response.button);
                } else {
                    ToastUtils2.showToast(owner.activity, response.description);
                }
            } else {
                // A failed take-out uses the dialog with the flag false whenever description is
                // non-empty, and falls back to toasting msg.
                if (!TextUtils.isEmpty(response.description)) {
                    owner.view.showConfirmDialog(response.icon, response.description, false, response.button);
                } else {
                    ToastUtils2.showToast(owner.activity, response.msg);
                }
            }
        } else {
            ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
            owner.handleResult("1", "1");
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        owner.view.dismissLoading();
        owner.view.dismissLoadingDialog();
        ToastUtils2.showToast(owner.activity, owner.activity.getString(StringIds.p_try_again));
        owner.handleResult("1", "1");
    }

}
