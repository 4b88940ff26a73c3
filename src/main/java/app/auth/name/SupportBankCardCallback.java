/*
 * Checks whether a bank card is supported and reports the result to VerifyNamePresenter's view. A
 * success code enables the view and shows the converted card data. A non-success reply disables it
 * but still shows its data, and a null reply or network error only disables it. Every outcome is
 * logged.
 */
package app.auth.name;

import app.log.Logger2;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.BankCardInfoModel;
import com.velreren.net.adapter.INetworkCallback;

class SupportBankCardCallback implements INetworkCallback<FinanceBaseResponse<BankCardInfoModel>> {
    final VerifyNamePresenter presenter;

    SupportBankCardCallback(VerifyNamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(FinanceBaseResponse<BankCardInfoModel> response) {
        // Comparing from the literal makes a null code count as failure rather than throw.
        if (response != null && "SUC00000".equals(response.code)) {
            presenter.view.setEnabled(true);
            presenter.view.showResult(presenter.toBankCardData(response));
            Logger2.log(VerifyNamePresenter.TAG, "check Support Bank Card success");
        } else {
            presenter.view.setEnabled(false);
            if (response != null) {
                presenter.view.showResult(presenter.toBankCardData(response));
            }
            Logger2.log(VerifyNamePresenter.TAG, "check Support Bank Card fail");
        }
    }

    @Override
    public void onErrorResponse(Exception error) {
        presenter.view.setEnabled(false);
        Logger2.log(VerifyNamePresenter.TAG, "check Support Bank Card fail");
    }
}
