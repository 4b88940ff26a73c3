/*
 * Recharge presenter that loads pre-recharge data and auth info through PlusRequests. It keeps the
 * latest results in package-private fields that its callbacks write directly. The constructor
 * registers the controller with the view, so the view can call back through the presenter
 * interface from then on. getRechargeData and getAuthInfo return whatever the last reply left,
 * which is null before any reply and after any failure.
 */
package app.auth.name;

import android.app.Activity;

import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.RechargeData;

import finance.plus.recharge.request.PlusRequests;
import recharge.contract.RechargeFragmentView;
import recharge.contract.RechargePresenter;

import java.util.Map;

public class RechargeController implements RechargePresenter {
    RechargeData rechargeData;
    AuthInfo authInfo;
    Activity activity;
    RechargeFragmentView view;

    public RechargeController(Activity activity, RechargeFragmentView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public RechargeData getRechargeData() {
        return this.rechargeData;
    }

    @Override
    public AuthInfo getAuthInfo() {
        return this.authInfo;
    }

    @Override
    public void verifyPwd(String bank, String bankName, String bankCode) {
    }

    @Override
    public void recharge(String amount, String withdraw, String rechargeName, String rechargeCode, String orderCode, String fundCode) {
    }

    @Override
    public void onRechargeTypeChanged(int action) {
        // The action code travels with the callback so that the reply can be checked against the
        // field that action depends on.
        PlusRequests.getPreInfoRequest(action).sendRequest(new RechargeDataCallback(this, action));
    }

    @Override
    public void submitRecharge(Map<String, String> params) {
        // The same params map is handed to the callback, which reads action_type from it when the
        // reply arrives.
        PlusRequests.getContractSmsRequest(params).sendRequest(new AuthInfoCallback3(this, params));
    }
}
