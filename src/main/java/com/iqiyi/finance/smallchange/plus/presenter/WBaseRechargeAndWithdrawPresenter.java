/*
 * Base for the recharge and withdraw presenters. It holds homeModel, the page model that
 * subclasses read and replace, and sends the page-data request with the caller's callback.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.velreren.net.adapter.INetworkCallback;

public abstract class WBaseRechargeAndWithdrawPresenter {
    public RechargeAndWithdrawHomeModel homeModel;

    public void getPageData(int type, String action, String ext, INetworkCallback<RechargeAndWithdrawHomeModel> callBack) {
        WPlusRequestBuilder.getRechargeAndWithdraRequest(type, action, ext).sendRequest(callBack);
    }
}
