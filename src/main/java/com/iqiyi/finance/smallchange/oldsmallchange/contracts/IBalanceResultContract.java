/*
 * Declares the contract for the result screen: the presenter has a single onResult callback, and
 * the view adds nothing beyond IBalanceBaseView bound to this presenter type.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.contracts;

import com.iqiyi.basefinance.base.IBasePresenter;
import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

public interface IBalanceResultContract {
    interface IPresenter extends IBasePresenter{
        void onResult();

    }

    interface  IView extends IBalanceBaseView<IPresenter> {

    }
}
