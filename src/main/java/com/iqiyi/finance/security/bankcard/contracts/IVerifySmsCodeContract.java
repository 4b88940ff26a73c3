/*
 * Links the SMS verification step of user creation to its presenter. The view exposes the uid,
 * source page, order code, transSeq and SMS key as strings. On success it moves to setting the pay
 * password with a WVerifySmsCodeModel, and it can also go back or hide its loading dialog. The
 * presenter binds a keyboard to an input, starts a timer for a given TextView, and stores a cache
 * key that is set from outside.
 */
package com.iqiyi.finance.security.bankcard.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.bankcard.models.WVerifySmsCodeModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 创建用户短信验证契约接口
 */

public interface IVerifySmsCodeContract {
    interface IView extends IBalanceBaseView<IVerifySmsCodeContract.IPresenter> {
        /**
         * 去设置支付密码页面
         */
        void toSetPayPwdPage(WVerifySmsCodeModel model);

        /**
         * 获取uid
         */
        String getUid();

        /**
         * 获取标识是从哪里跳转创建用户
         */
        String getFromPage();

        /**
         * 返回上一个页面
         */
        void onDoBack();

        /**
         * 订单号
         */
        String getOrderCode();

        /**
         * 验证短信发送返回的transSeq
         */
        String getTransSeq();

        /**
         * 短信验证码key
         */
        String getSmsKey();

        /**
         * 隐藏加载框
         */
        void dismissLoad();
    }

    /**
     * In this contract, setCacheKey is the only way to hand the presenter its cache key.
     */
    interface IPresenter extends IBasePresenter {
        /**
         * 设置键盘事件监听
         *
         * @param linearLayout 键盘布局
         * @param editText     键盘关联的输入框
         */
        void setOnKeyboardClickLisenter(LinearLayout linearLayout, EditText editText);

        /**
         * 开启定时器
         */
        void startTimer(TextView textView);

        /**
         * 设置缓存key
         */
        void setCacheKey(String cacheKey);
    }
}
