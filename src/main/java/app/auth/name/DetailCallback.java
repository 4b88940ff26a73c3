/*
 * Shows a page of trade records for TradeRecordPresenterImpl. A response with data and code
 * "SUC00000" is turned into items, together with its page and total. A response with data but
 * another code shows its msg through showProtocol. A missing response, missing data or any network
 * error passes the retry string id to setSelectedIndex.
 */
package app.auth.name;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.DetailModel;
import com.velreren.net.adapter.INetworkCallback;

import app.colors.WalletStringIds;

class DetailCallback implements INetworkCallback<FinanceBaseResponse<DetailModel>>{
    private final TradeRecordPresenterImpl owner;

    DetailCallback(TradeRecordPresenterImpl owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(FinanceBaseResponse<DetailModel> response) {
        // data is checked before code, so a success code with no data still takes the retry path.
        if (response != null && response.data != null) {
            if (response.code.equals("SUC00000")) {
                // Records come from TradeRecordPresenterImpl.buildItems; page and total pass
                // straight from data.
                owner.view.showItems(owner.buildItems(response.data), response.data.getPage(), response.data.getTotal());
            } else {
                owner.view.showProtocol(response.msg);
            }
        } else {
            owner.view.setSelectedIndex(WalletStringIds.p_try_again);
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        owner.view.setSelectedIndex(WalletStringIds.p_try_again);
    }
}
