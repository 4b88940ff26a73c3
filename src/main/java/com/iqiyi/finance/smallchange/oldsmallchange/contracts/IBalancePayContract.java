/*
 * Defines the presenter and view pair for the balance payment screen. The presenter binds a number
 * keyboard layout to an EditText and shows the exit dialog, while the view supplies the pay data
 * string and hides its loading indicator.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

public interface IBalancePayContract {

    interface IPresenter extends IBasePresenter {
        void setOnKeyboardClickLisenter(LinearLayout numKeyboard, EditText editText);
        /**
         * 展示退出流程弹框
         */
        void showCancelDialog();
    }

    interface IView extends IBalanceBaseView<IPresenter> {

        String getPayData();

        /**
         * 调接口验证码之前的loading消失
         */
        void dismissLoad();
    }
}
