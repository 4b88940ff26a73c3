/*
 * Pairs a presenter whose getData call loads data with a view that renders a WBalanceModel in
 * updateView and returns a string from getIsSetPwd.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalanceModel;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

public interface IBalanceContract {
    interface IPresenter extends IBasePresenter {
        void getData();
    }

    interface IView extends IBalanceBaseView<IPresenter> {

        void updateView(WBalanceModel model);
        String getIsSetPwd();
    }
}
