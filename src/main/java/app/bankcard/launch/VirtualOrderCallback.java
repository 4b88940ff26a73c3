/*
 * Handles the server reply to the order request: code "A00000" starts the password-set flow with
 * the returned order code, any other code shows the server's message in a toast, and a null
 * response or a network error shows a generic data-error toast.
 */
package app.bankcard.launch;

import android.app.Activity;

import com.iqiyi.finance.security.bankcard.models.WGetVirtualOrderModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;
import app.toast.ToastUtils2;
import app.ui.ids.StringIds;

final class VirtualOrderCallback implements INetworkCallback<WGetVirtualOrderModel> {
    final Activity activity;
    final String pwdSetFlag;
    final String fromPage;

    VirtualOrderCallback(Activity activity, String pwdSetFlag, String fromPage) {
        this.activity = activity;
        this.pwdSetFlag = pwdSetFlag;
        this.fromPage = fromPage;
    }

    @Override
    public void onResponse(WGetVirtualOrderModel response) {
        if (response != null) {
            if ("A00000".equals(response.code)) {
                OrderPwdLauncher.startPwdSetFlow(activity, pwdSetFlag, fromPage,
                        response.orderCode);
            } else {
                // The server's message is passed to the toast exactly as received.
                ToastUtils2.showToast(activity, response.message);
            }
        } else {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_getdata_error));
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        // The exception is logged and the user sees only the generic toast, never the exception's
        // text.
        Logger2.log(e);
        ToastUtils2.showToast(activity, activity.getString(StringIds.p_getdata_error));
    }
}
