/*
 * Pairs the bank card list view with its presenter. The presenter's getData fetches the list data,
 * and the resulting WBankCardListModel goes to the view's updateView. The view exposes the partner
 * and the set-password flag as strings for the presenter to read.
 */
package com.iqiyi.finance.security.bankcard.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 银行卡列表契约接口
 */

public interface IBankCardListContract {
    interface IView extends IBalanceBaseView<IBankCardListContract.IPresenter> {

        /**
         * 广告更新
         */
        void updateView(WBankCardListModel model);

        /**
         * partner
         */
        String getPartner();

        /**
         * 是否设置支付密码
         */
        String getIsSetPwd();
    }

    interface IPresenter extends IBasePresenter {
        /**
         * 广告位数据请求
         */
        void getData();
    }
}
