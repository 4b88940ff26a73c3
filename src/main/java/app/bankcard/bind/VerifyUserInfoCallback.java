/*
 * Routes the identity check reply of UserInfoPresenter to its view. Code A00000 opens the next
 * page with the reply and other codes show the reply's msg. A null reply or a network error, which
 * is logged, shows an empty error.
 */
package app.bankcard.bind;

import com.iqiyi.finance.security.bankcard.models.WVerifyUserInfoModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class VerifyUserInfoCallback implements INetworkCallback<WVerifyUserInfoModel> {
    final UserInfoPresenter presenter;

    VerifyUserInfoCallback(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifyUserInfoModel model) {
        if(model != null) {
            if("A00000".equals(model.code)) {
                presenter.view.showNextPage(model);
            } else {
                presenter.view.showError(model.msg);
            }
        } else {
            presenter.view.showError("");
        }

    }

    @Override
    public void onErrorResponse(Exception e) {
        Logger2.log(e);
        presenter.view.showError("");
    }
}
