/*
 * Contract for pay-password verification: the presenter binds a keypad to the password field and
 * sends page pingbacks, while the view reports pass or fail through setResult and handles back and
 * loading.
 */
package com.iqiyi.finance.security.pay.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 支付密码验证接口定义
 *
 */

public interface IVerifyPayPwdContract {

    interface IView extends IBalanceBaseView<IPresenter> {

        void onDoBack();

        void setResult(boolean isSuccessVerifyPwd);

        void dismissLoad();
    }

    interface IPresenter extends IBasePresenter {

        void setOnKeyboardClickLisenter(LinearLayout keyboardContainer, EditText pwdEdit);

        void toPingBackVerifyPwdPage(String pageRpage);

    }
}
