/*
 * Receives the card-bin lookup result for BindBankCardPresenter and routes it to the view. Code
 * A00000 shows the card info and CARD00001 shows a card-number error. Any other code, a null model
 * or a network failure shows nothing to the user.
 */
package app.bankcard.bind;

import app.log.Logger2;
import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * 银行卡信息请求回调
 */
class BankCardInfoCallback implements INetworkCallback<WBankCardInfoModel> {
    final BindBankCardPresenter presenter;

    BankCardInfoCallback(BindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBankCardInfoModel bankCardInfoModel) {
        if (null != bankCardInfoModel) {
            if ("A00000".equals(bankCardInfoModel.code)){//无错误
                presenter.view.showCardInfo(bankCardInfoModel);
            } else if ("CARD00001".equals(bankCardInfoModel.code)) {
                presenter.view.showCardNumError(bankCardInfoModel);
            }
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        // Failures are only logged, so the view is left as it was and no error text appears.
        Logger2.logException(e);
    }
}
