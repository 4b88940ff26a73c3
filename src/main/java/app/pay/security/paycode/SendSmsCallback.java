/*
 * Handles the send-SMS reply: code A00000 clears the view's loading state, and any other code, a
 * null model or a transport error shows an error message.
 */
package app.pay.security.paycode;

import com.iqiyi.finance.security.pay.models.WPassportGetMsgCodeModel;
import com.velreren.net.adapter.INetworkCallback;

class SendSmsCallback implements INetworkCallback<WPassportGetMsgCodeModel> {
    final PhoneVerifyPresenter presenter;

    SendSmsCallback(PhoneVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WPassportGetMsgCodeModel model) {
        if (model != null) {
            if ("A00000".equals(model.code)) {
                presenter.view.setLoading(false);
            } else {
                presenter.view.showError(model.msg);
            }
        } else {
            presenter.view.showError("");
        }
    }

    @Override
    public void onErrorResponse(Exception error) {
        // Transport errors are not logged here, unlike some other callbacks, and they show an
        // empty message.
        presenter.view.showError("");
    }
}
