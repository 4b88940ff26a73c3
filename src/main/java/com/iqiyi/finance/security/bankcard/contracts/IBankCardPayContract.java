/*
 * Connects the one-click card payment page to its presenter. The view exposes the card id,
 * validity, cvv2, SMS code, rpage and order code as strings. The presenter drives the flow:
 * getSmsCode receives the TextView it may update, verifySmsCode checks the code, and
 * getOfferAndGiftData delivers its result through updateOfferAndGiftView. The view's dismissLoad
 * closes the progress dialog, and toBankCardListPage moves to the card list.
 */
package com.iqiyi.finance.security.bankcard.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.bankcard.models.WBankCardOfferAndGiftModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 一键支付契约接口类
 *
 * @Description: 一键支付契约接口类
 */

public interface IBankCardPayContract {

    interface IView extends IBalanceBaseView<IBankCardPayContract.IPresenter> {

        /**
         * 获取卡Id
         */
        String getCardId();

        /**
         * 获取信用卡有效期
         */
        String getValidity();

        /**
         * 获取信用卡安全码
         */
        String getCvv2();

        /**
         * 获取短信验证码
         */
        String getSmsCode();

        /**
         * 获取rpage
         */
        String getRpage();

        /**
         * 获取订单号
         */
        String getOrderCode();

        /**
         * 进入银行卡列表页面
         */
        void toBankCardListPage();

        /**
         * 更新优惠信息
         */
        void updateOfferAndGiftView(WBankCardOfferAndGiftModel model);

        /**
         * 销毁进度框
         */
        void dismissLoad();

    }

    /**
     * setOnKeyboardClickLisenter keeps its existing spelling, and implementations must use exactly
     * that name to override it. setFromPlus only stores a boolean flag for later steps to read.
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
         * 获取短信验证码
         */
        void getSmsCode(TextView allowButnTv);

        /**
         * 验证短信验证码
         */
        void verifySmsCode();

        /**
         * 一键支付过程中创建密码优惠信息
         */
        void getOfferAndGiftData();

        /**
         * 设置从我的页面添加银行卡的标志位
         */
        void setFromPlus(boolean flag);
    }
}
