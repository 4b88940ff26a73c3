/*
 * Handles the recharge order reply for CardPayPresenter and calls the view's onPay first on every
 * path, success or failure. Code SUC00000 passes the order to showOrder, other codes toast the
 * server message, and a null reply or exception toasts the generic data-error string.
 */
package app.wallet.withdraw;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeOrderModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;
import app.toast.ToastUtils2;
import app.resource.ids.StringIds;

class RechargeOrderCallback implements INetworkCallback<WRechargeOrderModel> {

    final CardPayPresenter parent;

    RechargeOrderCallback(CardPayPresenter parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(WRechargeOrderModel response) {
        parent.presenterView.onPay();
        if (response != null) {
            if ("SUC00000".equals(response.code)) {
                parent.presenterView.showOrder(response);
            } else {
                // This model carries its text in the message field, while the quota reply in
                // RechargeCallback uses msg.
                ToastUtils2.showToast(parent.activity, response.message);
            }
        } else {
            ToastUtils2.showToast(parent.activity,
                    parent.activity.getString(StringIds.p_getdata_error));
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        parent.presenterView.onPay();
        Logger2.logException(e);
        ToastUtils2.showToast(parent.activity,
                parent.activity.getString(StringIds.p_getdata_error));
    }
}
