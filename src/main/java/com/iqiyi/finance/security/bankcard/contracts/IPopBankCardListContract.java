/*
 * Has the same shape as the full-page card list contract, but for a pop-up list and without the
 * set-password flag. The presenter's getData produces a WBankCardListModel for the view's
 * updateView, and the view exposes the partner string.
 */
package com.iqiyi.finance.security.bankcard.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 弹窗式银行卡列表页面
 */

public interface IPopBankCardListContract {
    interface IView extends IBalanceBaseView<IPopBankCardListContract.IPresenter> {

        /**
         * 广告更新
         */
        void updateView(WBankCardListModel model);

        /**
         * partner
         */
        String getPartner();
    }

    interface IPresenter extends IBasePresenter {
        /**
         * 广告位数据请求
         */
        void getData();
    }
}
