/*
 * Turns the card-list reply into view calls. Only a non-null model whose code is A00000 reaches
 * onCardsLoaded. Any other code passes the server's message to onCardListError, and a null model
 * or a network failure passes an empty message.
 */
package app.bankcard.bind;

import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class CardListCallback implements INetworkCallback<WBankCardListModel> {
    final CardListPresenterImpl presenter;

    CardListCallback(CardListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBankCardListModel model) {
        if (model != null) {
            if ("A00000".equals(model.code)) {
                presenter.view.onCardsLoaded(model);
            } else {
                presenter.view.onCardListError(model.message);
            }
        } else {
            presenter.view.onCardListError("");
        }
    }

    @Override
    public void onErrorResponse(Exception error) {
        // The exception is logged before the view is told, so the view only ever gets an empty
        // message for transport failures.
        Logger2.logException(error);
        presenter.view.onCardListError("");
    }
}
