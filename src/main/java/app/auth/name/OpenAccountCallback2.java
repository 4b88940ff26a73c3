/*
 * Handles the open-account reply for VerifyNamePresenter and always calls view.onBack() first. For
 * any non-null reply it passes the SMS dialog flags to the view. On success it shows the title,
 * tracks success with the flow code and stores the returned data. A failed reply or a network
 * error is tracked as a failure; the reply's message is shown, while a network error sets the
 * no-service step.
 */
package app.auth.name;

import app.colors.WalletStringIds;
import app.loan.track.LoanTracker;
import app.log.Logger2;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.OpenAccountInfoModel;
import com.velreren.net.adapter.INetworkCallback;

class OpenAccountCallback2 implements INetworkCallback<FinanceBaseResponse<OpenAccountInfoModel>> {
    final VerifyNamePresenter presenter;

    OpenAccountCallback2(VerifyNamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(FinanceBaseResponse<OpenAccountInfoModel> response) {
        presenter.view.onBack();
        // The dialog flags are applied even when the reply carries a failure code.
        if (response != null) {
            presenter.view.handleSmsDialogStatus(response.is_window_fold, response.is_wipe_input);
        }
        if (response == null || !response.code.equals("SUC00000")) {
            if (response != null) {
                presenter.view.showMessage(response.msg);
            }
            // Failure is tracked both for a null reply and for a non-success code.
            LoanTracker.trackUpdate2Failure(presenter.flowCode);
            Logger2.log(VerifyNamePresenter.TAG, "response: fail");
        } else {
            // showTitle runs before openAccountInfo is set, so during that call the
            // presenter still holds the previous value.
            presenter.view.showTitle();
            LoanTracker.trackUpdate2Success("2", presenter.flowCode);
            presenter.openAccountInfo = response.data;
        }

    }

    @Override
    public void onErrorResponse(Exception error) {
        presenter.view.onBack();
        LoanTracker.trackUpdate2Failure(presenter.flowCode);
        presenter.view.setStep(WalletStringIds.p_have_no_service);
    }
}
