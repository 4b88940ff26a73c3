/*
 * Handles the bank card pay reply for BankCardPayPresenterImpl. Code A00000 closes the dialog,
 * reports result 1 with the reply's jsonData to BankCardRouter's static callback if one is set,
 * and leaves the screen. RISK00001 keeps the reply's sms_key on the presenter and starts its risk
 * SMS step. Any other code, a null reply or a network failure shows a pay error.
 */
package app.bankcard.bind;

import com.iqiyi.finance.security.bankcard.models.WBankCardPayModel;
import com.velreren.net.adapter.INetworkCallback;

import app.bankcard.launch.BankCardRouter;
import app.log.Logger2;
import app.pay.callback.ResultCallback;

class BankCardPayCallback implements INetworkCallback<WBankCardPayModel> {
    final BankCardPayPresenterImpl presenter;

    BankCardPayCallback(BankCardPayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBankCardPayModel model) {
        if(model != null) {
            if("A00000".equals(model.code)) {
                this.presenter.dismissDialog();
                ResultCallback callback = BankCardRouter.callback;
                if(callback != null) {
                    callback.onResult(1, model.jsonData);
                }

                // The result is reported before goBack, so the listener hears it while the screen
                // is still open.
                this.presenter.view.goBack();
            } else if("RISK00001".equals(model.code)) {
                this.presenter.smsKey = model.sms_key;
                this.presenter.sendRiskSms(model);
                // Loading is hidden only on the risk branch. The success branch leaves the screen
                // instead.
                this.presenter.view.hideLoading();
            } else {
                presenter.view.onPayError(model.msg);
            }
        } else {
            presenter.view.onPayError("");
        }

    }

    @Override
    public void onErrorResponse(Exception e) {
        Logger2.log(e);
        presenter.view.onPayError("");
    }
}
