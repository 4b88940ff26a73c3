/*
 * Forgot-password contract: the presenter wires a keypad container to the password field, and the
 * view shows cancel prompts and moves to phone verification or a new forgot-password page.
 */
package com.iqiyi.finance.security.pay.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 忘记密码契约接口
 *
 */
public interface IResetPwdContract {
    interface IView extends IBalanceBaseView<IPresenter> {

        void showCancelDialog();

        void toVerifyPhonePage(String phone, int currentProcess);

        void toNewForgetPwdPage();
    }

    interface IPresenter extends IBasePresenter {

        void setOnKeyboardClickLisenter(LinearLayout keyboardContainer, EditText pwdEdit);
    }
}
