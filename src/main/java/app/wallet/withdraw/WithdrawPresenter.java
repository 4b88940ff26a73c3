/*
 * Drives the withdraw screen. getData checks the network, encrypts the auth cookie and app
 * version, and requests withdraw info, which WithdrawResponseCallback pushes back into the view
 * field. Click handling only finishes the activity or forwards to a view method. The class shares
 * its simple name with the wallet.contract.WithdrawPresenter type it holds, so that type is
 * written fully qualified.
 */
package app.wallet.withdraw;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.security.crypto.CryptoToolbox;

import java.util.HashMap;
import java.util.Map;

import app.payinfo.PayBaseInfoUtils;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.input.ActivityUtils;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import wallet.contract.WithdrawView;
import wallet.pay.request.WalletRequests;

public class WithdrawPresenter implements WithdrawView, View.OnClickListener {
    private Activity activity;
    /**
     * Package-private so WithdrawResponseCallback can show the data or an error on it.
     */
    wallet.contract.WithdrawPresenter view;

    public WithdrawPresenter(Activity activity, wallet.contract.WithdrawPresenter view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Only two fields and no sign entry, unlike the balance request.
     */
    private String buildWithdrawParams() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("authcookie", UserInfoTools.getUserAuthCookie());
        dataMap.put("version", PayBaseInfoUtils.getAppVersion());
        return CryptoToolbox.encryptData(WJsonUtils.toJson(dataMap));
    }

    @Override
    public void getData() {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showError(activity.getString(StringIds.p_network_error));
            return;
        }

        String params = buildWithdrawParams();
        if (!TextUtils.isEmpty(params)) {
            // No loading is shown before this request, unlike the balance screen.
            WalletRequests.withdrawInfoRequest(params).sendRequest(new WithdrawResponseCallback(this));
        } else {
            view.showError(activity.getString(StringIds.p_w_req_param_error));
        }
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one action, unknown ids are ignored, and no state is kept here.
        if (v.getId() == ViewIds.phoneTopBack) {
            ActivityUtils.finishActivity(activity);

        } else if (v.getId() == ViewIds.withdraw_btn) {
            view.showBankList();

        } else if (v.getId() == ViewIds.iv_clear_phone) {
            view.showEmpty();

        } else if (v.getId() == ViewIds.withdraw_all_charges) {
            view.showCheckInfo();

        } else if (v.getId() == ViewIds.withdraw_to_card_layout) {
            view.onRetry();
        }
    }

    @Override
    public boolean isBackInterceptable() {
        return false;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }
}
