/*
 * Handles the reply to an AuthInfo request made for an AuthPresenter, writing the result into that
 * presenter's authInfo field and updating its view. The loading indicator is dismissed first on
 * every path. A reply with code SUC00000 is kept. A null reply, any other code or a network error
 * clears authInfo and shows a toast.
 */
package app.auth.name;

import app.resource.ids.StringIds;
import app.toast.ToastUtils2;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.velreren.net.adapter.INetworkCallback;

import java.util.Map;

class AuthCallback implements INetworkCallback<AuthInfo> {
    final AuthPresenter controller;
    final Map params;///传入参数，取字段“action_type”为1的条目

    AuthCallback(AuthPresenter controller, Map params) {
        this.controller = controller;
        this.params = params;
    }

    @Override
    public void onResponse(AuthInfo authInfo) {
        this.controller.view.dismissLoading();
        if (authInfo != null) {
            if (authInfo.code.equals("SUC00000")) {
                this.controller.authInfo = authInfo;
                // Only a successful reply whose request params carried action_type "1" goes on to
                // AuthPresenter.access$5500, and it goes after authInfo is set. With any other
                // value, or with no key, the info is only stored.
                if ("1".equals(this.params.get("action_type"))) {
                    AuthPresenter.access$5500(this.controller, this.controller.authInfo);
                }
            } else {
                this.controller.authInfo = null;
                // This shows the server's own message. A null reply instead falls back to the
                // generic try-again string.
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
        this.controller.view.dismissLoading();
        ToastUtils2.showToast(this.controller.activity, this.controller.activity.getString(StringIds.p_try_again));
    }
}
