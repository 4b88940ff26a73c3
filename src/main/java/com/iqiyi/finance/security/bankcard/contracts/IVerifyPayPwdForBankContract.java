/*
 * Wraps the pay package's verify password contract for bank card flows. The view adds a jump to
 * card number verification and a getter for the page source, while the presenter adds no methods.
 */
package com.iqiyi.finance.security.bankcard.contracts;

import com.iqiyi.finance.security.pay.contracts.IVerifyPayPwdContract;

/**
 * 验证支付密码契约接口类
 *
 * @Description: 验证支付密码契约接口类。
 */

public class IVerifyPayPwdForBankContract {

    public interface IView extends com.iqiyi.finance.security.pay.contracts.IVerifyPayPwdContract.IView {
        /**
         * 进入验证银行卡号页面
         */
        void toVerifyBankCardNumPage();

        /**
         * 获取页面来源
         */
        String getFromPage();
    }

    public interface IPresenter extends IVerifyPayPwdContract.IPresenter {
    }
}
