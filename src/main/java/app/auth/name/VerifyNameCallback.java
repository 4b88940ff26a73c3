/*
 * Handles the reply to the name and ID check for NameAuthPresenter. A successful reply is stored
 * in presenter.model, which saveState later parcels, and its status picks what the view does. A
 * failing code, a null reply or an error shows the retry message.
 */
package app.auth.name;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.velreren.net.adapter.INetworkCallback;

import app.colors.WalletStringIds;

class VerifyNameCallback implements INetworkCallback<FinanceBaseResponse<VerifiedNameResponseModel>> {
    final NameAuthPresenter presenter;

    VerifyNameCallback(NameAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(FinanceBaseResponse<VerifiedNameResponseModel> responseModel) {
        // Both paths dismiss the progress dialog opened on submit and the loading view.
        presenter.view.dismissDialog();
        presenter.view.dismissLoading2();
        if (responseModel != null) {
            if (responseModel.code.equals("SUC00000")) {
                presenter.model = responseModel.data;
                presenter.view.setName(presenter.model.goBackComment);
                // Status 1 continues the input flow, 2 reports which field was wrong, 3 shows a
                // plain dialog, and any other status only updates the name.
                if (presenter.model.status == 1) {
                    presenter.view.onInputChanged();
                } else if (presenter.model.status == 2) {
                    // errorItem "1" clears the name and "2" clears the ID card, each showing the
                    // reply's description. Any other value shows the response message without
                    // clearing anything.
                    if ("1".equals(presenter.model.errorItem)) {
                        presenter.view.clearName();
                        presenter.view.showAuthenticateDialog("", presenter.model.description);
                    } else if ("2".equals(presenter.model.errorItem)) {
                        presenter.view.clearIdCard();
                        presenter.view.showAuthenticateDialog("", presenter.model.description);
                    } else {
                        presenter.view.showAuthenticateDialog("", responseModel.msg);
                    }
                } else if (presenter.model.status == 3) {
                    presenter.view.showDialogMessage("", presenter.model.description);
                }
            } else {
                presenter.view.showMessage(WalletStringIds.p_try_again, null);
            }
        } else {
            presenter.view.showMessage(WalletStringIds.p_try_again, null);
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        presenter.view.dismissDialog();
        presenter.view.dismissLoading2();
        presenter.view.showMessage(WalletStringIds.p_try_again, null);
    }
}
