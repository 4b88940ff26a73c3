/*
 * Receives the AuthInfo reply to the request that RechargeController.submitRecharge sends, stores
 * the result in the controller's authInfo and drives the recharge view. The view is cast to
 * RechargeFragment to dismiss its loading state, so the controller's view must be a
 * RechargeFragment or the cast throws ClassCastException. A SUC00000 reply is kept. A null reply,
 * any other code or a network error clears authInfo and shows a toast.
 */
package app.auth.name;

import app.pay.withdraw.ui.RechargeFragment;
import app.resource.ids.StringIds;
import app.toast.ToastUtils2;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.velreren.net.adapter.INetworkCallback;

import java.util.Map;

class AuthInfoCallback3 implements INetworkCallback<AuthInfo> {
    final RechargeController controller;
    final Map params;///传入参数，取字段“action_type”为1的条目

    AuthInfoCallback3(RechargeController controller, Map params) {
        this.controller = controller;
        this.params = params;
    }

    @Override
    public void onResponse(AuthInfo authInfo) {
        ((RechargeFragment) this.controller.view).dismissLoading();
        if (authInfo != null) {
            if (authInfo.code.equals("SUC00000")) {
                this.controller.authInfo = authInfo;
                if ("1".equals(this.params.get("action_type"))) {
                    // A successful reply with action_type "1" goes straight on to the view's
                    // confirm step. authInfo is already assigned by then, so getAuthInfo returns
                    // the new value during that step.
                    this.controller.view.onConfirmClick();
                }
            } else {
                this.controller.authInfo = null;
                ToastUtils2.showToast(this.controller.activity, authInfo.msg);
            }
        } else {
            this.controller.authInfo = null;
            ToastUtils2.showToast(this.controller.activity, this.controller.activity.getString(StringIds.p_try_again));
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        this.controller.authInfo = null;
        ((RechargeFragment) this.controller.view).dismissLoading();
        ToastUtils2.showToast(this.controller.activity, this.controller.activity.getString(StringIds.p_try_again));
    }
}
