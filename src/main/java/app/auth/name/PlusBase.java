/*
 * Base for presenters that need the shared pre-transaction home data: requestHome sends the
 * request for a trade type, and homeModel holds the last loaded model for subclasses and their
 * callbacks to read.
 */
package app.auth.name;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.velreren.net.adapter.INetworkCallback;

import finance.plus.recharge.request.PlusRequests;

public abstract class PlusBase {

    public RechargeAndWithdrawHomeModel homeModel;

    /**
     * AuthPresenter passes trade type 1 and WithdrawPresenter passes 2; the given callback decides
     * whether homeModel changes.
     */
    public void requestHome(int tradeType,String type,String content,INetworkCallback<RechargeAndWithdrawHomeModel> callback){
        PlusRequests.getPreTransactionInfo(tradeType,type,content).sendRequest(callback);
    }


}
