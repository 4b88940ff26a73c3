/*
 * Drives the balance screen. getData checks connectivity, builds a signed and encrypted parameter
 * string, shows loading and sends the balance request, and a BalanceResponseCallback later writes
 * the outcome back through the view field. Clicks on back, recharge and withdraw are routed here.
 * Recharge and withdraw pass the view's password-set flag as JSON to a new controller. The
 * constructor registers this object with the view, so the view can call getData and
 * getOnClickListener on it.
 */
package app.wallet.withdraw;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.security.crypto.CryptoToolbox;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.payinfo.PayBaseInfoUtils;
import app.log.Logger2;
import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import com.iqiyi.commom.utils.SecretKeyUtils;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.input.ActivityUtils;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import wallet.contract.BalanceView;
import wallet.contract.DataPresenter;
import app.nav.ActivityNavigator;
import wallet.pay.request.WalletRequests;

public class BalancePresenter implements DataPresenter, View.OnClickListener {
    private Activity activity;
    /**
     * Package-private so BalanceResponseCallback can push the balance or an error into it.
     */
    BalanceView view;

    public BalancePresenter(Activity activity, BalanceView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Puts four fields, signs them, then encrypts the JSON of the whole map. sign is computed
     * before the "sign" entry is put, so the signature covers only the four fields above it. Any
     * field added after that line is sent but not signed.
     */
    private String buildBalanceParams() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("authcookie", UserInfoTools.getUserAuthCookie());
        dataMap.put("device_id", PayBaseInfoUtils.getUserId());
        dataMap.put("version", "1.0.0");
        dataMap.put("enc_response", "false");
        dataMap.put("sign", SecretKeyUtils.sign(dataMap, "YOUR_SIGN_KEY"));
        return CryptoToolbox.encryptData(WJsonUtils.toJson(dataMap));
    }

    private void openRecharge() {
        try {
            // Any failure in this block, including the cast to PayPingback below, lands in the
            // catch, and the recharge screen is then not opened.
            BasePingback pingback = PingbackSender.withParam("t", "20");
            pingback.addParam("rpage", "lq");
            pingback.addParam("block", "pay_lq");
            pingback.addParam("rseat", "lqcz");
            ((PayPingback) pingback).post();
            JSONObject object = new JSONObject();
            object.put("is_wallet_pwd_set", view.isPasswordSet());
            // The value 1000 here and 1001 in openWithdraw are the only difference between the two
            // navigations.
            ActivityNavigator.openControllerWithData(activity, 1000, object.toString());
        } catch (Exception exception) {
            Logger2.logError(exception);
        }
    }

    private void openWithdraw() {
        try {
            JSONObject object = new JSONObject();
            object.put("is_wallet_pwd_set", view.isPasswordSet());
            ActivityNavigator.openControllerWithData(activity, 1001, object.toString());
        } catch (Exception exception) {
            Logger2.logError(exception);
        }
    }

    @Override
    public void getData() {
        // Without a network only the error is shown, and no loading state or request starts.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            view.showError(activity.getString(StringIds.p_network_error));
            return;
        }

        String params = buildBalanceParams();
        // An empty encrypted string gives an empty error message instead of a request.
        if (!TextUtils.isEmpty(params)) {
            view.showLoading();
            WalletRequests.balanceRequest(params).sendRequest(new BalanceResponseCallback(this));
        } else {
            view.showError("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.phoneTopBack) {
            ActivityUtils.finishActivity(activity);

        } else if (v.getId() == ViewIds.p_w_recharge_tv) {
            openRecharge();

        } else if (v.getId() == ViewIds.p_w_withdraw_tv) {
            openWithdraw();
        }
    }

    @Override
    public boolean isBackInterceptable() {
        // Returns false, while PayPasswordPresenter and ResultPagePresenter return true.
        return false;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }
}
