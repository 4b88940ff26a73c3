/*
 * Declares the contract for the password verification popup. The presenter wires a number keyboard
 * to an input field. The view supplies the fee, order code, card id and source page, refreshes
 * through updateView, hides its loading indicator, and moves to the result page with a
 * FinanceBaseModel.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

public interface IPopVerifyPwdContract {
    interface IPresenter extends IBasePresenter{
        void setOnKeyboardClickLisenter(LinearLayout numKeyboard, EditText editText);

    }

    interface IView extends IBalanceBaseView<IPresenter> {
        void updateView(boolean isupadte);

        String getFee();
        String getOrderCode();
        String getCardId();

        /**
         * 调接口验证码之前的loading消失
         */
        void dismissLoad();

        void toResultPage(FinanceBaseModel model);

        String getFromPage();
    }
}
