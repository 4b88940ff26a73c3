/*
 * Handles the unbind reply for UnbindBankCardPresenter. The server's message is shown for any
 * non-null reply whatever its code, and an empty error is shown for a null reply or a failure. In
 * every case the activity is finished afterwards.
 */
package app.bankcard.bind;

import app.input.ActivityUtils;
import app.log.Logger2;
import app.ui.ids.StringIds;
import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * 解绑回调
 */
class UnbindResponseCallback implements INetworkCallback<WBaseModel> {
    final UnbindBankCardPresenter presenter;

    UnbindResponseCallback(UnbindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBaseModel wBaseModel) {
        if (null != wBaseModel) {
            presenter.view.showError(wBaseModel.msg);
        } else {
            presenter.view.showError("");
        }

        ActivityUtils.finishActivity(presenter.activity);
    }

    @Override
    public void onErrorResponse(Exception e) {
        // Only the localized data-error string is logged; the exception itself is not included.
        Logger2.log("WUnbindBankCardPresenter", "unbindBankCard:" +
                presenter.activity.getString(StringIds.p_getdata_error));
        presenter.view.showError("");

        ActivityUtils.finishActivity(presenter.activity);
    }
}
