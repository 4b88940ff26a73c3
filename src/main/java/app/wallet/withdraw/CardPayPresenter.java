/*
 * Drives the recharge screen. getData asks for the recharge quota of the current UID and hands the
 * reply to RechargeCallback. The submit control builds an encrypted CARDPAY order from the entered
 * amount, hides the soft keyboard, shows loading and sends it to RechargeOrderCallback. Both paths
 * stop early without a network. getData reports this through presenterView.showError, while submit
 * only shows a toast.
 */
package app.wallet.withdraw;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.security.crypto.CryptoToolbox;

import java.util.HashMap;
import java.util.Map;

import app.payinfo.PayBaseInfoUtils;
import app.toast.ToastUtils2;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.platform.PlatformCodes;
import app.input.ActivityUtils;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import wallet.contract.RechargePresenter;
import wallet.contract.RechargeView;
import wallet.pay.request.WalletRequests;

public class CardPayPresenter implements RechargeView, View.OnClickListener {
    Activity activity;
    RechargePresenter presenterView;

    public CardPayPresenter(Activity activity, RechargePresenter presenterView) {
        this.activity = activity;
        this.presenterView = presenterView;
        presenterView.setPresenter(this);
    }

    private void submitCardPay() {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }

        String params = buildCardPayParams();
        // An empty string from encryption is reported as a parameter-error toast, and nothing is
        // sent.
        if (!TextUtils.isEmpty(params)) {
            BaseCoreUtil.hideSoftkeyboard(activity);
            presenterView.showLoading();
            WalletRequests.rechargeOrderRequest(params).sendRequest(new RechargeOrderCallback(this));
        } else {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_w_req_param_error));
        }
    }

    /**
     * The fee is whatever string the view returns for the amount, with no check here. Unlike
     * buildBalanceParams, no sign field is added.
     */
    private String buildCardPayParams() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("fee", presenterView.getRechargeAmount());
        dataMap.put("pay_type", "CARDPAY");
        dataMap.put("authcookie", UserInfoTools.getUserAuthCookie());
        dataMap.put("platform", PlatformCodes.getChannelCode(activity));
        dataMap.put("device_id", PayBaseInfoUtils.getUserId());
        dataMap.put("version", PayBaseInfoUtils.getAppVersion());
        return CryptoToolbox.encryptData(WJsonUtils.toJson(dataMap));
    }

    @Override
    public void getData() {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            presenterView.showError(activity.getString(StringIds.p_network_error));
            return;
        }

        // No loading is shown for the quota request, and its arguments are passed directly rather
        // than encrypted through buildCardPayParams.
        WalletRequests.rechargeQuotaRequest("recharge", UserInfoTools.getUID()).sendRequest(new RechargeCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.phoneTopBack) {
            ActivityUtils.finishActivity(activity);

        } else if (v.getId() == ViewIds.p_w_bank_card_rel) {
            presenterView.onRetry();

        } else if (v.getId() == ViewIds.p_w_close_img) {
            presenterView.clearAmountInput();

        } else if (v.getId() == ViewIds.p_w_submit) {
            submitCardPay();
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
