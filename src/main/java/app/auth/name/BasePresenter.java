/*
 * Gives subclasses one shared helper that builds the upgrade-page request for a page and status
 * and sends it to the given callback.
 */
package app.auth.name;

import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.velreren.net.adapter.INetworkCallback;

import finance.plus.recharge.request.PlusRequests;

/**
 * 抽象presenter
 */
public abstract class BasePresenter {

    public void requestUpgradeInfo(String page, String status, INetworkCallback<UpgradeInfo> callback) {
        PlusRequests.getUpgradePageInfoRequest(page, status).sendRequest(callback);
    }

}
