/*
 * Handles the sign-status query started by UnbindBankCardPresenter.querySign, hiding the loading
 * indicator first on every path. On A00000 it either shows the signed-card dialog with the server
 * tip or asks the view to go on with unbinding. Any other code shows the server message, and a
 * null reply or a failure shows an empty error.
 */
package app.bankcard.bind;

import app.log.Logger2;
import com.iqiyi.finance.security.bankcard.models.WQueryCardSignModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * 查询签约情况的回调
 */
class QuerySignCallback implements INetworkCallback<WQueryCardSignModel> {
    final UnbindBankCardPresenter presenter;

    QuerySignCallback(UnbindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WQueryCardSignModel querySignModel) {
        presenter.view.hideLoading();
        if (null != querySignModel) {
            if ("A00000".equals(querySignModel.code)) {
                if (querySignModel.isSigned) {
                    presenter.showSignDialog(querySignModel.tip);
                } else {
                    presenter.view.onUnbindCard();
                }
            } else {
                presenter.view.showError(querySignModel.msg);
            }
        } else {
            presenter.view.showError("");
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.hideLoading();

        // Logs under the tag WUnbindBankCardPresenter with the exception's text appended.
        Logger2.log("WUnbindBankCardPresenter", "querySign" + e);
        presenter.view.showError("");
    }
}
