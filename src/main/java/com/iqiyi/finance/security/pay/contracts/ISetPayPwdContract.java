/*
 * Contract for the set-pay-password screen: the presenter binds a keypad to the password field,
 * and the view supplies the data a submission needs (phone token, real name, card id, earlier
 * password) and refreshes or clears the input.
 */
package com.iqiyi.finance.security.pay.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 设置支付密码契约接口
 *
 */
public interface ISetPayPwdContract {
    interface IView extends IBalanceBaseView<IPresenter> {

        void updateView(boolean clearPsw);

        void showCancelDialog();

        void showTimePingback();

        void dissmissLoading();

        String getOldPwd();//新设置密码时输出旧的密码，重置密码时输出新的密码

        String getPhonetoken();

        String getRealName();

        String getCardId();
    }

    interface IPresenter extends IBasePresenter {

        void setOnKeyboardClickLisenter(LinearLayout keyboardContainer, EditText pwdEdit);

    }
}
