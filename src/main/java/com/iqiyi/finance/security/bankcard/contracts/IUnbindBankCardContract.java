/*
 * Links the unbind card page to its presenter. The view supplies the card id and the presenter's
 * unbindBankCard starts the unbind. The view can also go to the pay password check page and
 * dismiss its loading dialog.
 */
package com.iqiyi.finance.security.bankcard.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 解绑银行卡
 */

public interface IUnbindBankCardContract {
    interface IView extends IBalanceBaseView<IUnbindBankCardContract.IPresenter> {
        /**
         * 去验证支付密码页面
         */
        void toVerifyPayPwdPage();

        /**
         * 获取卡Id
         */
        String getCardId();

        /**
         * 销毁loading
         */
        void dismissLoad();
    }

    interface IPresenter extends IBasePresenter {
        /**
         * 解绑银行卡
         */
        void unbindBankCard();
    }
}
