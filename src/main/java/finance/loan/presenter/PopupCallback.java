/*
 * Handles the popup list for LoanPagePresenter. It shows popups only for a "10000" reply with a
 * data list, and only when at least one popup survives filtering.
 */
package finance.loan.presenter;

import com.iqiyi.pay.finance.models.LoanDialogModel;
import com.iqiyi.pay.finance.models.WResponseLoanDialogModel;
import com.velreren.net.adapter.INetworkCallback;

import java.util.List;

class PopupCallback implements INetworkCallback<WResponseLoanDialogModel> {

    final LoanPagePresenter presenter;

    PopupCallback(LoanPagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WResponseLoanDialogModel model) {
        if (model != null && "10000".equals(model.getCode()) && model.getData() != null) {
            // Frequency filtering runs first, so the type of the first remaining popup decides
            // which others are kept.
            List<LoanDialogModel> models = presenter.filterDisplayable(model.getData());
            models = presenter.filterSameType(models);
            if (models.isEmpty()) {
                return;
            }
            LoanDialogModel dialogModel = models.get(0);
            // Only "one_button" and "no_button" groups are passed to showPopups. A group of any
            // other type is dropped without notice.
            if ("one_button".equals(dialogModel.getPopupType()) ||
                    "no_button".equals(dialogModel.getPopupType())) {
                presenter.popupView.showPopups(models);
            }
        }
    }

    /**
     * Popup failures are ignored, so the page works without them.
     */
    @Override
    public void onErrorResponse(Exception e) {
    }
}
