/*
 * Links the card number entry page of the bind flow to its presenter. The view holds the typed
 * card number, the order code and a contract string. It receives card info, card error info and
 * promotional info, plus a WVerifyBankCardNumModel passed to either toNextPage or
 * toVerifyUserInfoPage. The presenter is given the number through checkBankCardNum, fetches
 * promotional data, shows the bind phone and credit card dialogs, and returns its view through
 * getIview.
 */
package com.iqiyi.finance.security.bankcard.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.security.bankcard.models.WPromotionalInfoModel;
import com.iqiyi.finance.security.bankcard.models.WVerifyBankCardNumModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

/**
 * 绑定银行卡契约接口类
 *
 * @Description: 绑定银行卡契约接口类
 */

public interface IVerifyBankCardNumContract {
    interface IView extends IBalanceBaseView<IVerifyBankCardNumContract.IPresenter> {

        /**
         * 更新卡信息View
         */
        void updateBankCardInfo(WBankCardInfoModel model);

        /**
         * 更新卡错误信息View
         */
        void updateCardErrorInfo(WBankCardInfoModel model);

        /**
         * 更新促活View
         */
        void updatePromotionalInfo(WPromotionalInfoModel model);

        /**
         * 清除卡号
         */
        void clearNum();

        /**
         * 获取用户输入的卡号
         */
        String getBankCardNum();

        /**
         * 获取订单号
         */
        String getOrderCode();

        String getContract();

        /**
         * 跳到绑定银行卡的下一步
         */
        void toNextPage(WVerifyBankCardNumModel model);

        /**
         * 跳到创建银行卡用户下一步
         */
        void toVerifyUserInfoPage(WVerifyBankCardNumModel model);

        /**
         * onDoBack takes no arguments and returns nothing, so all back handling is left to the
         * implementing view.
         */
        void onDoBack();

    }

    /**
     * checkBankCardNum looks up the card bin of the number it is given.
     */
    interface IPresenter extends IBasePresenter {
        /**
         * 获取促活信息
         */
        void getProInfoData();

        /**
         * 获取View
         */
        IVerifyBankCardNumContract.IView getIview();

        /**
         * 校验银行卡号
         */
        void checkBankCardNum(String cardNum);

        /**
         * 显示绑定手机号对话框
         */
        void showBindTelDialog();

        void showNotSupportCreditDialog();
    }
}
