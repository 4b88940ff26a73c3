package com.iqiyi.finance.smallchange.plus.contracts;

import com.iqiyi.basefinance.base.IBaseView;
import com.iqiyi.finance.smallchange.plus.model.WPlusOpenAccountModel;

import java.util.Map;

public interface IWPlusOpenAccountContract {

    /**
     * Starting the countdown is a separate call from setSmsKey, so the view starts its timer only
     * when startTimer is invoked.
     */
    interface IView extends IBaseView<IPresenter> {
        /**
         * 更新页面状态
         *
         * @param responseModel 结果实体类
         */
        void updateResult(WPlusOpenAccountModel responseModel);

        /**
         * 开始倒计时
         */
        void startTimer();

        /**
         * 增加短信key
         *
         * @param smsKey 结果
         */
        void setSmsKey(String smsKey);
    }

    /**
     * Request parameters go in an untyped string map, so the key names are agreed outside this
     * interface.
     */
    interface IPresenter {
        /**
         * 开户接口
         *
         * @param params 所需参数
         */
        void openAccount(Map<String, String> params);

        /**
         * 获取验证码，
         *
         * @param type 获取类型
         * @param mask payPalPhone
         */
        void getSmsCode(String type, String mask);

        /**
         * 绑定银行卡
         */
        void bindBankCard();
    }

}
