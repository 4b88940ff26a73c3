/*
 * Handles the reply to the card list query for a BankCardListPresenter. Any non-null reply is kept
 * in the presenter's cardList, and the view is updated: code A00000 shows the cards, while any
 * other code, a null reply or a network failure shows a load error.
 */
package app.bankcard.bind;

import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class BankCardListCallback implements INetworkCallback<WBankCardListModel> {
    final BankCardListPresenter presenter;

    BankCardListCallback(BankCardListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBankCardListModel model) {
        if(model != null) {
            // The reply is stored before its code is checked, so cardList also holds failed
            // replies, and a later promotion click reads whatever arrived last.
            presenter.cardList = model;
            if("A00000".equals(model.code)) {
                presenter.view.onCardsLoaded(model);
            } else {
                presenter.view.showLoadError(model.message);
            }
        } else {
            presenter.view.showLoadError("");
        }

    }

    @Override
    public void onErrorResponse(Exception e) {
        Logger2.log(e);
        presenter.view.showLoadError("");
    }
}
