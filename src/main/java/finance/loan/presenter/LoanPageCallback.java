/*
 * Handles the loan page reply for ConfirmPresenter. On success it records whether several products
 * exist and hands the model to the view. A null model, a failure code or a network error each show
 * an error and finish the activity.
 */
package finance.loan.presenter;

import app.input.ActivityUtils;

import com.iqiyi.pay.finance.models.WLoanModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;
import app.resource.ids.StringIds;

class LoanPageCallback implements INetworkCallback<WLoanModel> {

    final ConfirmPresenter presenter;

    LoanPageCallback(ConfirmPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WLoanModel model) {
        if (model != null) {
            if ("10000".equals(model.code)) {
                // productSize must be above 1. For example, a size of 1 leaves multiProduct false,
                // and ConfirmCallback then skips the multi-product hint.
                presenter.multiProduct = model.productSize > 1;
                presenter.view.showLoanModel(model);
            } else {
                presenter.view.showError(model.msg);
                // Finishing right after showError closes the page on any failure code, so the page
                // never stays on screen without data.
                ActivityUtils.finishActivity(presenter.activity);
            }
        } else {
            presenter.view.showError("");
            ActivityUtils.finishActivity(presenter.activity);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        Logger2.error("WAuthorizedPresenter", "getPageData", presenter.activity.getString(StringIds.p_network_error));
        presenter.view.showError("");
        ActivityUtils.finishActivity(presenter.activity);
    }
}
