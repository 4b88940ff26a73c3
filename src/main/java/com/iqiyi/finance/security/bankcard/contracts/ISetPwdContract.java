/*
 * Links the page that sets or resets the payment password to its presenter. The presenter binds a
 * keyboard layout to an EditText and can show a retain dialog once the new password has been
 * typed. On success the view learns through updateView whether the action was a reset, and
 * dissmissLoading clears the loading dialog.
 */
package com.iqiyi.finance.security.bankcard.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 设置密码契约接口类
 *
 * @Description: 设置密码契约接口类
 */

public interface ISetPwdContract {
    interface IView extends IBalanceBaseView<ISetPwdContract.IPresenter> {
        /**
         * 获取order code
         */
        String getOrderCode();

        /**
         * 获取是来自银行卡相关页面还是计划详情
         */
        String getFromPage();

        /**
         * 设置成功
         *
         * @param isResetPwd 是否是重置密码
         */
        void updateView(boolean isResetPwd);

        /**
         * 清除loading框
         */
        void dissmissLoading();
    }

    interface IPresenter extends IBasePresenter {
        /**
         * 设置键盘事件监听
         *
         * @param linearLayout 键盘布局
         * @param editText     键盘关联的输入框
         */
        void setOnKeyboardClickLisenter(LinearLayout linearLayout, EditText editText);

        /**
         * 输完新密码后，提示挽留，输入再次输入新密码
         */
        void showRetainDialog();
    }
}
