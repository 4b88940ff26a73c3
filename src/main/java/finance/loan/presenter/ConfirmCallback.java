/*
 * Handles the reply to ConfirmPresenter.requestConfirm. On the "10000" code it either sends the
 * user to phone binding or shows a screen chosen by the product's way value. Any other code goes
 * to showError with the server message.
 */
package finance.loan.presenter;

import com.iqiyi.pay.finance.models.WConfirmModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;
import com.velreren.net.adapter.INetworkCallback;

import app.resource.ids.StringIds;
import app.toast.ToastUtils2;
import app.log.Logger2;
import com.iqiyi.basefinance.user.UserLoginTools;
import loan.request.LoanRequestBuilder;

class ConfirmCallback implements INetworkCallback<WConfirmModel> {

    final ConfirmPresenter presenter;

    ConfirmCallback(ConfirmPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WConfirmModel model) {
        // Only the success branch calls hideLoading. Other codes and network errors rely on
        // showError instead.
        if ("10000".equals(model.code)) {
            presenter.view.hideLoading();
            WLoanProductModel product = model.product;
            if (product.needBindPhone) {
                // multiProduct was set earlier by LoanPageCallback, from productSize being greater
                // than 1.
                if (presenter.multiProduct) {
                    presenter.view.showMultiProductHint();
                }
                // The static queryFlag on LoanRequestBuilder is set to 1 before opening the
                // phone-binding flow.
                LoanRequestBuilder.queryFlag = 1;
                UserLoginTools.toBindPhone(presenter.activity);
            } else {
                // way picks the next screen: 0 shows the empty state, 1 shows this product, and 2
                // shows step two. Any other value, for example 3, only shows the data-error toast.
                switch (product.way) {
                    case 0:
                        presenter.view.showEmptyState();
                        break;
                    case 1:
                        presenter.view.showProduct(model.product);
                        break;
                    case 2:
                        presenter.view.showStepTwo();
                        break;
                    default:
                        ToastUtils2.showToast(presenter.activity, presenter.activity.getString(StringIds.p_getdata_error));
                }
            }
        } else {
            presenter.view.showError(model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        // Network failures log the error text and pass an empty message to showError.
        Logger2.error("WAuthorizedPresenter", "toConfirm", presenter.activity.getString(StringIds.p_network_error));
        presenter.view.showError("");
    }
}
