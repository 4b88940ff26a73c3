/*
 * Receives the supported-bank list for BankCardListPresenterImpl and always dismisses the loading
 * indicator first. A success reply with a non-empty list is converted by the presenter into list
 * items and given to the view. Any other reply, or a network error (which is logged), leaves the
 * view showing its empty state.
 */
package app.auth.name;

import app.log.Logger2;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.BankCardListProxyModel;
import com.velreren.net.adapter.INetworkCallback;

class BankCardListCallback implements INetworkCallback<FinanceBaseResponse<BankCardListProxyModel>> {

    final BankCardListPresenterImpl presenter;

    BankCardListCallback(BankCardListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(FinanceBaseResponse<BankCardListProxyModel> response) {
        presenter.view.dismissLoading4();

        // The data and size checks run before the code is read, so an empty list shows the empty
        // state even with a success code.
        if (response != null && response.data != null && response.data.bankList != null && response.data.bankList.size() > 0
                && response.code.equals("SUC00000")) {
            presenter.view.showProgress();
            presenter.view.setCards(presenter.convertBankCards(response.data.bankList));
        } else {
            presenter.view.showEmpty();
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        Logger2.log(BankCardListPresenterImpl.TAG, "error: " + e.getMessage());
        presenter.view.dismissLoading4();
        presenter.view.showEmpty();
    }
}
