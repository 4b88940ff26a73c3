/*
 * Declares a recharge and withdraw contract in which the presenter loads a page for a pay type,
 * holds the resulting RechargeData and AuthInfo, and submits withdraw, deposit and auth requests.
 * The view's update methods take no data, so it reads results back through those getters.
 */
package com.iqiyi.finance.smallchange.plus.contracts;

import com.iqiyi.basefinance.base.IBaseView;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.RechargeData;

import java.util.Map;

public class IPlusRechargeContract {

    public interface IRechargeView extends IBaseView<IRechargePresenter> {
        void updateView();

        void updateAuthInfo();

        void showResultDialog(String title, String msg);

        void updateResult(String title, String mag);
    }

    public interface IRechargePresenter {
        void getPage(int payType);

        AuthInfo getAuthInfo();

        RechargeData getRechargeData();

        /**
         * Amounts are strings here, unlike the long amounts in IRechargeContract.
         */
        void doTakeOutMoney(String amount, String vfc, String pwd);

        void doSaveMoney(String amount, String vfc, String pwd, String bankId, String smsCode, String token);

        void getAuth(Map<String, String> params);
    }
}
