/*
 * Declares the withdraw page contract: the presenter loads page data, requests a predict for an
 * entered fee with VFC and password, and submits the withdrawal. The view applies the model and
 * predict, closes dialogs and shows results.
 */
package com.iqiyi.finance.smallchange.plus.contracts;

import com.iqiyi.basefinance.base.IBaseView;
import com.iqiyi.finance.smallchange.plus.model.GetCustomerPredictModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;

/**
 * 提现页面
 */

public class IWithdrawContract {


    public interface IWithdrawPresenter {

        void getPageDataFromNetwork(String type, String key);

        void getPredict(long inputFee, String vfc, String pwd);

        /**
         * feeOrderNo is a long here, while IRechargeContract.doSaveMoney takes it as a String.
         */
        void doTakeOutMoney(long inputFee, String vfc, String pwd, long feeOrderNo, String smsCode);

        /**
         * Cancels every predict request still pending, not only the latest one.
         */
        void cancelAllPredictRequest();
    }

    public interface IWithdrawView extends IBaseView<IWithdrawPresenter> {
        void updateView(RechargeAndWithdrawHomeModel tempV2Model);

        void updatePredict(GetCustomerPredictModel predict);

        void showResultDialog(String title, String msg, boolean isSuccess, String[] amounts);

        void dismissSmsDialog();

        void dismissPwdDialog();

        String getVFC();

        void dismissLoading();

        void dismissProgressLoading();

        void clearPwdInputContent();

        /**
         * 清除密码和短信弹窗的数据
         */
        void clearSmsAndPwdDialogInput();
    }
}
