/*
 * Shows the card-bin lookup result that PlusPresenter.updateInfo requests. Code "A00000", not the
 * "SUC00000" used elsewhere in this package, marks success and passes the caller's type through.
 * Any other code puts the upgrade page's supportBankComment in that slot instead, and is shown
 * only when upgrade info has been loaded.
 */
package app.auth.name;

import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.velreren.net.adapter.INetworkCallback;

class BankCardCallback implements INetworkCallback<WBankCardInfoModel>{
    private final PlusPresenter owner;
    private final String type;

    BankCardCallback(PlusPresenter owner, String type){
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onResponse(WBankCardInfoModel response) {
        if (response != null) {
            if ("A00000".equals(response.code)) {
                owner.navigator.showBankCard(true, response, type);
            } else if (owner.upgradeInfo != null) {
                owner.navigator.showBankCard(false, response, owner.upgradeInfo
                        .supportBankComment);
            }
        }
    }

    /**
     * Network errors are dropped without any feedback to the view.
     */
    @Override
    public void onErrorResponse(Exception exception) {}

}
