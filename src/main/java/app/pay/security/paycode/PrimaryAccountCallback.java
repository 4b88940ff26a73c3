/*
 * Reports the result of SecuritySettingPresenter.setStatus, which asks the server to change the
 * master-device status. A success reply shows the server message with the status taken from its
 * data, and a failure code shows the message with -1. A null reply or a network error switches the
 * view into the f_s_server_error mode.
 */
package app.pay.security.paycode;

import app.ui.ids.StringIds;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.security.gesturelock.models.WSetPrimaryAccountResultModel;
import com.velreren.net.adapter.INetworkCallback;

class PrimaryAccountCallback implements INetworkCallback<FinanceBaseResponse<WSetPrimaryAccountResultModel>> {

    final SecuritySettingPresenter owner;

    PrimaryAccountCallback(SecuritySettingPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(FinanceBaseResponse<WSetPrimaryAccountResultModel> response) {
        if (response != null) {
            if ("SUC00000".equals(response.code)) {
                WSetPrimaryAccountResultModel model = response.data;
                String text = response.msg;
                // The server's status value goes to showColoredMessage with the message; the
                // failure branch passes -1 in its place.
                owner.view.showColoredMessage(text, model.status);
            } else {
                owner.view.showColoredMessage(response.msg, -1);
            }
        } else {
            owner.view.setMode(StringIds.f_s_server_error);
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        owner.view.setMode(StringIds.f_s_server_error);
    }
}
