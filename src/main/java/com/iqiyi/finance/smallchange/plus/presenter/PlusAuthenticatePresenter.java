/*
 * Shared base that sends the upgrade-info request built from a business type and source.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.velreren.net.adapter.INetworkCallback;

public abstract class PlusAuthenticatePresenter {

    /**
     * <p>
     * 获得升级信息，取接口数据
     * {@see com.iqiyi.finance.smallchange.plus.model.UpgradeInfo}
     * </p>
     */
    public void getUpgradeInfo(String bussinessType, String businessSource, INetworkCallback<UpgradeInfo> networkCallback) {
        // No loading or error handling happens here; the subclass's callback receives both
        // outcomes unchanged.
        WPlusRequestBuilder.getUpgradeInfoRequest(bussinessType, businessSource).sendRequest(networkCallback);
    }
}
