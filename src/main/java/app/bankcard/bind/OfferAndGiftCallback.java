/*
 * Shows the offer-and-gift block on the pay view only for a non-null reply with code A00000. Any
 * other reply is ignored, and a network error is only logged, so failures leave the view
 * untouched.
 */
package app.bankcard.bind;

import com.iqiyi.finance.security.bankcard.models.WBankCardOfferAndGiftModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class OfferAndGiftCallback implements INetworkCallback<WBankCardOfferAndGiftModel> {
    final BankCardPayPresenterImpl presenter;

    OfferAndGiftCallback(BankCardPayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBankCardOfferAndGiftModel model) {
        if(model != null && "A00000".equals(model.code)) {
            presenter.view.showOfferAndGift(model);
        }

    }

    @Override
    public void onErrorResponse(Exception e) {
        Logger2.log(e);
    }
}
