/*
 * Handles the upgrade-info reply for VerifyNamePresenter, always dismissing the loading indicator
 * first. A success code passes what applyUpgradeInfo returns to showIdCardImage. A null reply or a
 * network error refreshes the view and sets the try-again step, while a non-success reply only
 * sets that step.
 */
package app.auth.name;

import app.colors.WalletStringIds;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.velreren.net.adapter.INetworkCallback;

class UpgradeInfoCallback2 implements INetworkCallback<UpgradeInfo> {
    final VerifyNamePresenter presenter;

    UpgradeInfoCallback2(VerifyNamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(UpgradeInfo response) {
        presenter.view.dismissLoading3();
        if (response == null) {
            presenter.view.refresh();
            presenter.view.setStep(WalletStringIds.p_try_again);
            return;
        }

        // Past the null check the code must be non-null; a failure code skips refresh and only
        // sets the step below.
        if (response.code.equals("SUC00000")) {
            presenter.view.showIdCardImage(presenter.applyUpgradeInfo(response));
            return;
        }

        presenter.view.setStep(WalletStringIds.p_try_again);
    }

    @Override
    public void onErrorResponse(Exception error) {
        presenter.view.dismissLoading3();
        presenter.view.refresh();
        presenter.view.setStep(WalletStringIds.p_try_again);
    }
}
