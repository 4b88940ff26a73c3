/*
 * Receives the user's security settings requested by SecuritySettingPresenter.getData. On success
 * the data is stored in the presenter's securitySetting, where getId, getTitle, isChecked and
 * goNextStep read it; the view is then shown the settings and told to move on. Failures show the
 * server message or an empty one.
 */
package app.pay.security.paycode;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.security.pay.models.WSecuritySettingModel;
import com.velreren.net.adapter.INetworkCallback;

class SecuritySettingCallback implements INetworkCallback<FinanceBaseResponse<WSecuritySettingModel>> {

    final SecuritySettingPresenter owner;

    SecuritySettingCallback(SecuritySettingPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(FinanceBaseResponse<WSecuritySettingModel> response) {
        if (response != null) {
            if ("SUC00000".equals(response.code)) {
                // Assigned first, so presenter methods called after this point read the new
                // settings.
                owner.securitySetting = response.data;
                owner.view.showSettings(owner.securitySetting);
                owner.view.onNext();
            } else {owner.view.showError(response.msg);}
        } else {owner.view.showError("");}
    }

    @Override
    public void onErrorResponse(Exception exception) {
        owner.view.showError("");
    }
}
