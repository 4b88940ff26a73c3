/*
 * Contract for phone verification: the view supplies the phone and SMS code and toggles the code
 * button, then continues either to identity verification or straight to setting the password with
 * the SMS-check model.
 */
package com.iqiyi.finance.security.pay.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.pay.models.WPassportVerifySmsCodeModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 验证手机号的契约接口
 *
 */
public interface IVerifyPhoneContract {
    /**
     * updateGetMsgCodeBtn(false) disables the SMS code button and starts its countdown; true
     * enables it again.
     */
    interface IView extends IBalanceBaseView<IPresenter> {

        void toVerifyIdPage(WPassportVerifySmsCodeModel model);

        void toSetPwdPage(WPassportVerifySmsCodeModel model);

        String getPhone();

        String getSmsCode();

        void updateGetMsgCodeBtn(boolean isCountDown);


        void showCancelDialog();
    }

    /**
     * Declares nothing beyond IBasePresenter.
     */
    interface IPresenter extends IBasePresenter {

    }
}
