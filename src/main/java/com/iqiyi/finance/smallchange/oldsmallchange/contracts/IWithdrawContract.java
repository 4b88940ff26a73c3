/*
 * Declares the contract for the withdrawal screen: the presenter's getData feeds updatePageView
 * with a WWithdrawModel, and the view can fill in the whole balance, clear input, open password
 * verification, or open card adding or choosing.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

public interface IWithdrawContract {
    interface IPresenter extends IBasePresenter {
        void getData();
    }

    interface IView extends IBalanceBaseView<IPresenter> {
        void updatePageView(WWithdrawModel wBalanceModel);


        void inputAllBalance();

        void toVerifyPwdPage();

        void clearUserInput();

        void toAddOrChooseCard();
    }
}
