/*
 * Handles the reply to a bank-card verification made for CardVerifyPresenter. A success code
 * passes the whole reply to view.showBankCard, and a failure code shows the server message. A null
 * reply or a network error shows the generic load-failure string, and the network error is also
 * logged.
 */
package app.pay.security.paycode;

import app.ui.ids.StringIds;

import app.log.Logger2;

import com.iqiyi.finance.security.pay.models.WVerifyBankCardModel;
import com.velreren.net.adapter.INetworkCallback;

class VerifyBankCardCallback implements INetworkCallback<WVerifyBankCardModel> {

    final CardVerifyPresenter owner;

    VerifyBankCardCallback(CardVerifyPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(WVerifyBankCardModel response) {
        if (response != null) {
            if ("SUC00000".equals(response.code)) {
                owner.view.showBankCard(response);
            }
            else {
                owner.view.showError(response.msg);
            }
        } else {owner.view.showError(owner.activity.getString(StringIds.p_getdata_error));}
    }

    @Override
    public void onErrorResponse(Exception exception) {
        Logger2.logException(exception);
        owner.view.showError(owner.activity.getString(StringIds.p_getdata_error));
    }
}
