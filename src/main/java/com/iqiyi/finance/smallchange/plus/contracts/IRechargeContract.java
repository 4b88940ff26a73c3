/*
 * Declares the recharge page contract: the presenter loads a home model from the network and
 * submits deposits, while the view applies the model, routes to password or SMS verification, and
 * reports results with a dialog that carries amounts.
 */
package com.iqiyi.finance.smallchange.plus.contracts;

import com.iqiyi.basefinance.base.IBaseView;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;

import java.util.Map;

public class IRechargeContract {

    public interface IRechargeView extends IBaseView<IRechargePresenter> {
        void updateView(RechargeAndWithdrawHomeModel tempV2Model);

        void goVerifyPwd(long amount);

        void goSms(long amount, boolean isNewCard, AuthInfo authInfo);

        void showResultDialog(String title, String msg, boolean isSuccess, String[] amounts);

        void dismissSmsDialog();

        void dismissPwdDialog();

        String getVFC();

        void dismissLoading();

        /**
         * The fee is a long here, while IPlusRechargeContract passes amounts as strings.
         */
        long getInputFee();

        void dismissProgressLoading();

        void clearSmsAndPwdDialogInput();
    }

    public interface IRechargePresenter {

        RechargeAndWithdrawHomeModel getHomeData();

        void getPageDataFromNetwork(String type, String key);

        /**
         * Here feeOrderNo is a String, while IWithdrawContract.doTakeOutMoney takes a long.
         */
        void doSaveMoney(long fee, String verifyFee, String feeOrderNo, String passportId, String autoSign, String from, String orderCode);

        void getAuth(Map<String, String> params);

        AuthInfo getAuthInfo();
    }
}
