/*
 * Runs an identity-verification screen. On the next button it signs and encrypts the entered name
 * and ID and sends them for validation; onVerified fetches security info whose balance is shown on
 * success. Both payloads are built as maps, turned into JSON and encrypted. Replies go to
 * BaseResponseCallback and BalanceCallback, which read the package-visible view field.
 */
package app.pay.security.paycode;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.security.crypto.CryptoToolbox;

import java.util.HashMap;
import java.util.Map;

import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import app.log.Logger2;
import app.pay.view.BalancePresenter;
import app.pay.view.ResultView;
import app.payinfo.PayBaseInfoUtils;
import app.pingback.PingbackSender;
import app.platform.PlatformCodes;
import com.iqiyi.basefinance.encryption.Md5Tools;
import app.toast.ToastUtils2;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import pay.pwd.util.PayActionHolder;
import security.settings.request.SecuritySettingApi;

public class IdVerifyPresenter implements ResultView, View.OnClickListener {
    BalancePresenter view;

    private Activity activity;


    public IdVerifyPresenter(Activity activity, BalancePresenter view) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    @Override
    public boolean isBackInterceptable() {
        return true;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }

    /**
     * Builds the encrypted payload for the security-info request. It returns an empty string when
     * the auth cookie, device id or app version is empty, and onVerified then skips the request.
     */
    private String buildCheckParams() {
        String authcookie = UserInfoTools.getUserAuthCookie();
        String device_id = PayBaseInfoUtils.getDeviceId();
        String version = PayBaseInfoUtils.getAppVersion();
        String enc_response = "false";
        // The auth cookie is logged only as a mask or as an empty string, never in plain form.
        Logger2.logInfo("WVerifyIdPresenter", "authcookie: ", TextUtils.isEmpty(authcookie) ? "" : "***", "  device_id: ", device_id, "  version: ", version, "  enc_response: ", enc_response);
        boolean isNeedAdd = !TextUtils.isEmpty(authcookie) && !TextUtils.isEmpty(device_id) && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(enc_response);
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", authcookie);
        params.put("device_id", device_id);
        params.put("version", version);
        // enc_response is fixed to the text false, so its emptiness test always passes.
        params.put("enc_response", enc_response);
        String payloadData = "";
        if (isNeedAdd) {
            payloadData = WJsonUtils.toJson(params);
            payloadData = CryptoToolbox.encryptData(payloadData);
        }
        return payloadData;
    }

    /**
     * The signature is computed over the six fields before sign itself is added, so it never
     * covers the sign entry. The whole map, signature included, is then JSON-encoded and
     * encrypted.
     */
    private String buildIdParams() {
        Map<String, String> params = new HashMap<>();
        params.put("real_name", view.getUserName());
        params.put("card_id", view.getUserId());
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("version", PayBaseInfoUtils.getAppVersion());
        // Any current action other than 1000 is sent as operation type 1.
        params.put("operation_type", PayActionHolder.getCurrentAction() == 1000 ? "0" : "1");
        params.put("platform", PlatformCodes.getChannelCode(activity));
        String sign = Md5Tools.md5Signature(params, "1234567890");
        params.put("sign", sign);
        String payloadData = WJsonUtils.toJson(params);
        payloadData = CryptoToolbox.encryptData(payloadData);
        return payloadData;
    }

    private void submitIdVerify() {
        // The event is sent before the network check, so it is recorded even when no request goes
        // out.
        PingbackSender.sendBlockEvent("20", "verify_identity", null, "next");
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }
        String params = buildIdParams();
        // An empty payload is treated as a parameter error and shown as a toast instead of being
        // sent.
        if (!TextUtils.isEmpty(params)) {
            view.showLoading();
            SecuritySettingApi.validateIdentity(params).sendRequest(new BaseResponseCallback(this));
        } else {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_w_req_param_error));
        }
    }

    @Override
    public void onClick(View view) {
        // The parameter shadows the view field, so the screen view is reached through this.view.
        int id = view.getId();
        if (id == ViewIds.phoneTopBack) {
            this.view.goBack();
        } else if (id == ViewIds.phoneRightTxt) {
            PingbackSender.sendBlockEvent("20", "verify_identity", null, "cancel");
            this.view.reset();
        } else if (id == ViewIds.p_w_name_close_img) {
            this.view.clearUserName();
        } else if (id == ViewIds.p_w_id_close_img) {
            this.view.onRefresh();
        } else if (id == ViewIds.p_w_next_btn) {
            submitIdVerify();
        }
    }

    @Override
    public void onVerified() {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            return;
        }
        String params = buildCheckParams();
        if (!TextUtils.isEmpty(params)) {
            SecuritySettingApi.getSecurityInfo(params).sendRequest(new BalanceCallback(this));
        }
    }
}
