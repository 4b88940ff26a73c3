/*
 * Handles the page-data reply for LoanPagePresenter. A "10000" code passes the model to
 * showLoanInfo. A null model, any other code or a network error shows an error and finishes the
 * activity.
 */
package finance.loan.presenter;

import app.input.ActivityUtils;
import app.resource.ids.StringIds;

import com.iqiyi.pay.finance.models.WLoanModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class LoanProductCallback implements INetworkCallback<WLoanModel> {

    final LoanPagePresenter presenter;

    LoanProductCallback(LoanPagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WLoanModel model) {
        if (model != null) {
            if ("10000".equals(model.code)) {
                presenter.popupView.showLoanInfo(model);
            } else {
                presenter.popupView.showError(model.msg);
                // The page is closed after the server message is shown, so a failed load never
                // stays on screen.
                ActivityUtils.finishActivity(presenter.activity);
            }
        } else {
            presenter.popupView.showError("");
            ActivityUtils.finishActivity(presenter.activity);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        // The network error text is only logged. The view gets an empty message before the
        // activity finishes.
        Logger2.error("WLoanProductDisplayPresenter", "getPageData", presenter.activity.getString(StringIds.p_network_error));
        presenter.popupView.showError("");
        ActivityUtils.finishActivity(presenter.activity);
    }
}
