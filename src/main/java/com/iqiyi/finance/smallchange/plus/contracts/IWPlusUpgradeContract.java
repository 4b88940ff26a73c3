/*
 * Describes the account upgrade flow as a presenter and view pair. The presenter fetches dynamic
 * page data, checks a card number's type, verifies ID card, name and phone, binds a card, opens
 * the account and requests auth, and each call has a matching view update. Auth results stay in
 * the presenter and are read back through getAuthInfo, which is why updateAuth carries no data.
 */
package com.iqiyi.finance.smallchange.plus.contracts;

import com.iqiyi.basefinance.base.IBaseView;
import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.iqiyi.finance.smallchange.plus.model.WPlusOpenAccountModel;

import java.util.Map;

public interface IWPlusUpgradeContract {

    /**
     * Two success updates, one per page, share the single updatePageError failure path.
     */
    interface IView extends IBaseView<IPresenter> {
        /**
         * 从服务端获取动态数据后更新页面1
         */
        void updatePageOne(UpgradeInfo responseModel);

        /**
         * 从服务端获取动态数据后更新页面2
         */
        void updatePageTwo(UpgradeInfo responseModel);

        /**
         * 获取页面失败
         */
        void updatePageError();

        /**
         * 增加银行卡，更新页面两个银行卡数据列表
         *
         * @param isSuccess 是否执行成功
         * @param cardInfo  界面要显示的数据
         */
        void updateBankCardInfo(boolean isSuccess, WBankCardInfoModel cardInfo, String message);

        /**
         * 更新用户信息
         */
        void updateUserName(VerifiedNameResponseModel nameModel);

        /**
         * Reports the openAccount result as a whole model, unlike updateBankCardInfo, which splits
         * it into a flag, data and message.
         */
        void updateOpenAccontResult(WPlusOpenAccountModel result);

        void updateAuth();
    }

    interface IPresenter {
        /**
         * 从服务端获取动态数据
         */
        void getUpgradeInfo(String type,String mask);

        /**
         * 查询卡的类型
         *
         * @param cardNumber   银行卡号
         * @param businessUnit 业务单元
         */
        void checkBankCardType(String cardNumber, String businessUnit);

        /**
         * 验证用户名和身份证
         *
         * @param idCard   身份证号码
         * @param userName 用户名
         * @param phoneNum 电话
         */
        void verifyUserInfo(String idCard, String userName, String phoneNum);

        /**
         * 绑定银行卡
         */
        void bindBankCard();

        /**
         * 开户接口
         */
        void openAccount(Map<String, String> params);

        /**
         * auth接口
         */
        void getAuth(Map<String, String> params);

        /**
         * 获取所有的auth
         */
        AuthInfo getAuthInfo();
    }

}
