/*
 * Splits password setup into two steps: the presenter validates a candidate password, answered by
 * validateSuccess or by validateError with a tip, then sets it, answered by showResult with a
 * success flag.
 */
package com.iqiyi.finance.smallchange.plus.contracts;

import com.iqiyi.basefinance.base.IBaseView;

public interface IWPlusSetPwdContract {


    interface IView extends IBaseView<IPresenter> {
        /**
         * 密码验证通过
         */
        void validateSuccess();

        /**
         * 密码验证失败
         */
        void validateError(String tip);

        /**
         * 密码设置结果
         */
        void showResult(boolean success);
    }


    interface IPresenter {
        /**
         * 检验密码，成功或者失败回调
         */
        void validatePwd(String pwd);

        /**
         * 设置密码
         */
        void setPwd(String pwd);
    }

}
