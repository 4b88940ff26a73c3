/*
 * Declares the contract for the recharge screen. After getData, the view renders a WRechargeModel,
 * supplies the entered fee, and can clear the amount and hide loading. It then moves either to
 * bank card payment with a WRechargeOrderModel or to adding or choosing a card.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeOrderModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

public interface IRechargeContract {
    interface IPresenter extends IBasePresenter{
        void getData();
    }

    interface IView extends IBalanceBaseView<IPresenter> {
        void updateView(WRechargeModel model);
        void toBankCardPayPage(WRechargeOrderModel model);
        String getFee();
        void clearAmount();

        void dismissLoad();

        void toAddOrChooseCard();
    }
}
