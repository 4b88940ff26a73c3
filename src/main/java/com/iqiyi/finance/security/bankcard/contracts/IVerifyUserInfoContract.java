/*
 * Links the create user page to its presenter. The view exposes as strings the user's name, ID
 * number, phone, card type, security code, uid, order code, protocol and additional protocol names
 * and links, card number and validity. It can move to SMS verification with a WVerifyUserInfoModel
 * or go back. The presenter declares no methods of its own.
 */
package com.iqiyi.finance.security.bankcard.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.bankcard.models.WVerifyUserInfoModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 创建用户契约类
 *
 * @Description: 创建用户契约类
 */

public interface IVerifyUserInfoContract {
    interface IView extends IBalanceBaseView<IVerifyUserInfoContract.IPresenter> {

        /**
         * 获取用户名
         */
        String getUserName();

        /**
         * 获取身份证号
         */
        String getIdCard();

        /**
         * 获取手机号
         */
        String getTelNum();

        /**
         * 获取类型
         */
        String getCardType();

        /**
         * 获取安全码
         */
        String getSecurityCode();

        /**
         * 获取uid
         */
        String getUid();

        /**
         * 获取Order Code
         */
        String getOrderCode();

        /**
         * 获取协议名字
         */
        String getProtocolName();

        /**
         * 获取协议连接
         */
        String getProtocolUrl();

        /**
         * 获取附加协议名字
         */
        String getAdditionProtocolName();

        /**
         * 获取附加协议连接
         */
        String getAdditionProtocolUrl();

        /**
         * 获取银行卡号
         */
        String getBankCardNum();

        /**
         * 获取有效期
         */
        String getValidity();

        /**
         * 进入短信验证码的页面
         */
        void toVerifyMsgCodePage(WVerifyUserInfoModel model);

        /**
         * 回退到上一页面
         */
        void onDoBack();
    }

    /**
     * With an empty body, this presenter offers only what IBasePresenter provides.
     */
    interface IPresenter extends IBasePresenter {

    }
}
