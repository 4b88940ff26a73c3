/*
 * Receives the promotional-copy query for BindBankCardPresenter. Only a non-null reply with code
 * A00000 reaches the view's setPromotionInfo. Other codes, null replies and failures leave the
 * view unchanged, and failures are logged.
 */
package app.bankcard.bind;

import app.log.Logger2;
import com.iqiyi.finance.security.bankcard.models.WPromotionalInfoModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * 查询推广信息
 */
class PromotionalInfoCallback implements INetworkCallback<WPromotionalInfoModel> {
    final BindBankCardPresenter presenter;

    PromotionalInfoCallback(BindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WPromotionalInfoModel queryPromotionalResponse) {
        if (null != queryPromotionalResponse) {
            if ("A00000".equals(queryPromotionalResponse.code)) {
                presenter.view.setPromotionInfo(queryPromotionalResponse);
            }
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        Logger2.logException(e);
    }
}
