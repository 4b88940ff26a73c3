/*
 * Handles the upgrade-page reply for NameAuthPresenter, always hiding the loading view first.
 */
package app.auth.name;

import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.velreren.net.adapter.INetworkCallback;

import app.colors.WalletStringIds;
import upload.idcard.model.AuthenticateModel;

class UpgradeCallback implements INetworkCallback<UpgradeInfo> {
    final NameAuthPresenter presenter;

    UpgradeCallback(NameAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(UpgradeInfo upgradeInfo) {
        presenter.view.dismissLoading2();
        if (upgradeInfo != null) {
            // Only "SUC00000" builds the name model for the view. Any other code shows the retry
            // message without refreshing, unlike a null reply or an error.
            if (upgradeInfo.code.equals("SUC00000")) {
                AuthenticateModel responseModel = presenter.buildNameInfo(upgradeInfo);
                presenter.view.setCallback(responseModel);
            } else {
                presenter.view.showMessage(WalletStringIds.p_try_again, null);
            }
        } else {
            // A null reply refreshes the view before showing the retry message, the same as a
            // network error.
            presenter.view.refresh();
            presenter.view.showMessage(WalletStringIds.p_try_again, null);
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        presenter.view.dismissLoading2();
        presenter.view.refresh();
        presenter.view.showMessage(WalletStringIds.p_try_again, null);
    }
}
