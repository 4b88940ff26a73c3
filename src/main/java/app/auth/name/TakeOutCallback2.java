/*
 * Handles the reply to a take-out request for the presenter: it always hides loading first, then
 * shows bank info or a toast. A reply passes its fold and wipe flags to presenter.handleAction. A
 * null reply or a network error shows the retry toast and calls handleAction with "1" and "1".
 */
package app.auth.name;

import android.text.TextUtils;

import com.iqiyi.finance.smallchange.plus.model.TakeOutMoney;
import com.velreren.net.adapter.INetworkCallback;

import app.finance.FinanceSdk;
import app.resource.ids.StringIds;
import app.toast.ToastUtils2;

class TakeOutCallback2 implements INetworkCallback<TakeOutMoney> {
    final RechargeActionPresenter presenter;

    TakeOutCallback2(RechargeActionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(TakeOutMoney takeOutMoney) {
        presenter.getHandler().dismissLoading();
        if (takeOutMoney != null) {
            presenter.handleAction(takeOutMoney.is_window_fold, takeOutMoney.is_wipe_input);
            // On success, status 1 and 2 show bank info with true, status 3 shows it with false,
            // and any other status only toasts the description.
            if (takeOutMoney.code.equals("SUC00000")) {
                if (takeOutMoney.status == 1) {
                    presenter.getHandler().showBankInfo(takeOutMoney.icon, takeOutMoney.description, true);
                } else if (takeOutMoney.status == 2) {
                    presenter.getHandler().showBankInfo(takeOutMoney.icon, takeOutMoney.description, true);
                } else if (takeOutMoney.status == 3) {
                    presenter.getHandler().showBankInfo(takeOutMoney.icon, takeOutMoney.description, false);
                } else {
                    ToastUtils2.showToast(FinanceSdk.getInstance().context, takeOutMoney.description);
                }
            } else if (!TextUtils.isEmpty(takeOutMoney.description)) {
                // When the code fails, a non-empty description goes to the bank-info view with
                // false; otherwise the server message is toasted.
                presenter.getHandler().showBankInfo(takeOutMoney.icon, takeOutMoney.description, false);
            } else {
                ToastUtils2.showToast(FinanceSdk.getInstance().context, takeOutMoney.msg);
            }
        } else {
            ToastUtils2.showToast(FinanceSdk.getInstance().context, FinanceSdk.getInstance().context.getString(StringIds.p_try_again));
            presenter.handleAction("1", "1");
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.getHandler().dismissLoading();
        ToastUtils2.showToast(FinanceSdk.getInstance().context, FinanceSdk.getInstance().context.getString(StringIds.p_try_again));
        presenter.handleAction("1", "1");
    }
}
