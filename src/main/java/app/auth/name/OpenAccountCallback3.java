/*
 * Routes the account-open reply for PlusPresenter2.onProtocolClick to one of three view methods by
 * its code. The progress indicator is hidden first on every path.
 */
package app.auth.name;

import app.colors.WalletStringIds;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;
import com.velreren.net.adapter.INetworkCallback;

class OpenAccountCallback3 implements INetworkCallback<FinanceBaseResponse<PlusOpenAccountResponseModel>> {
    final PlusPresenter2 presenter;

    OpenAccountCallback3(final PlusPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(FinanceBaseResponse<PlusOpenAccountResponseModel> response) {
        this.presenter.view.hideProgress();
        // A null reply only hides progress and makes no other view call.
        if (response == null) {
            return;
        }
        if (response.code.equals("SUC00000")) {
            this.presenter.view.showOpenAccountResult(response);
        } else if (response.code.equals("SUC10000")) {
            this.presenter.view.showResult(response);
        } else {
            this.presenter.view.showFailure(response);
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        // A network error shows the server-error string rather than calling showFailure.
        this.presenter.view.hideProgress();
        this.presenter.view.showErrorCode(WalletStringIds.f_c_idcard_server_error);
    }
}
