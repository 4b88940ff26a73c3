/*
 * Handles the pay presenter's SMS verification reply. Code A00000 closes the dialog, reports
 * result 1 with the reply's jsonData to BankCardRouter's static callback when one is set, leaves
 * the screen and hides loading. Other codes show the reply's msg. A null reply or a network error,
 * which is logged, shows an empty pay error.
 */
package app.bankcard.bind;

import com.iqiyi.finance.security.bankcard.models.WVerifySmsModel;
import com.velreren.net.adapter.INetworkCallback;

import app.bankcard.launch.BankCardRouter;
import app.log.Logger2;
import app.pay.callback.ResultCallback;

class VerifySmsCallback implements INetworkCallback<WVerifySmsModel> {
    final BankCardPayPresenterImpl presenter;

    VerifySmsCallback(BankCardPayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifySmsModel model) {
        if(model != null) {
            if("A00000".equals(model.code)) {
                this.presenter.dismissDialog();
                ResultCallback callback = BankCardRouter.callback;
                if(callback != null) {
                    // The result goes out before goBack, so the listener is told while the screen
                    // is still open.
                    callback.onResult(1, model.jsonData);
                }

                this.presenter.view.goBack();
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
