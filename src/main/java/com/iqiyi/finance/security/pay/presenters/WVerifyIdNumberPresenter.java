/*
 * Drives an identity-verification screen: it prefills name and ID number from a balance query,
 * then submits the entered name and ID and moves to the password-setting page on success.
 * getUserInfo and submitVerifyUserInfo each get an encrypted JSON body from a private helper, and
 * an empty result from that helper stops the request. onClick routes taps to the view's back,
 * clear and cancel methods or to the submit. Pingbacks record the cancel and next taps.
 */
package com.iqiyi.finance.security.pay.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.contracts.IVerifyIdNumberContract;
import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.iqiyi.finance.security.pay.models.WGetBalanceModel;
import com.iqiyi.finance.security.pay.request.WPwdRequetBuilder;
import com.iqiyi.finance.security.pay.utils.PwdActionIdUtil;
import com.iqiyi.finance.wrapper.constants.CommonConstants;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class WVerifyIdNumberPresenter implements View.OnClickListener, IVerifyIdNumberContract.IPresenter {
    private Activity activity;
    private IVerifyIdNumberContract.IView view;

    public WVerifyIdNumberPresenter(Activity activity, IVerifyIdNumberContract.IView view) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.phoneTopBack) {
            this.view.doback();
        } else if (viewId == R.id.phoneRightTxt) {
            // The pingback is sent before the cancel dialog is shown.
            PayPingbackHelper.sendPingback("20", "verify_identity", null, "cancel");
            this.view.showCancelDialog();
        } else if (viewId == R.id.p_w_name_close_img) {
            this.view.clearName();
        } else if (viewId == R.id.p_w_id_close_img) {
            this.view.clearId();
        } else if (viewId == R.id.p_w_next_btn) {
            submitVerifyUserInfo();
        }
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void getUserInfo() {
        // Every failure here is silent: offline, an empty query, a non-success response and an
        // exception all leave the view untouched, and updateNameAndId runs only on "SUC00000".
        if (BaseCoreUtil.isNetAvailable(this.activity)) {
            String query = buildBalanceQuery();
            if (!TextUtils.isEmpty(query)) {
                WPwdRequetBuilder.getMyBalanceReq(query).sendRequest(new INetworkCallback<WGetBalanceModel>() {

                    @Override // com.velreren.net.adapter.INetworkCallback
                    public void onResponse(WGetBalanceModel response) {
                        handleResponse(response);
                    }

                    public void handleResponse(WGetBalanceModel response) {
                        if (response != null && "SUC00000".equals(response.code)) {
                            WVerifyIdNumberPresenter.this.view.updateNameAndId(response);
                        }
                    }

                    @Override // com.velreren.net.adapter.INetworkCallback
                    public void onErrorResponse(Exception e) {
                        DbLog.e(e);
                    }
                });
            }
        }
    }

    /**
     * Returns an empty string when the auth cookie, device id or version is empty, and otherwise
     * the encrypted JSON of the four fields. encRequest is the constant "false", so its own
     * emptiness check never fails.
     */
    private String buildBalanceQuery() {
        String authcookie = UserInfoTools.getUserAuthCookie();
        String deviceId = PayBaseInfoUtils.getQiyiId();
        String version = PayBaseInfoUtils.getClientVersion();
        String encRequest = "false";
        // the auth cookie itself is not logged, only whether it is present
        DbLog.i("WVerifyIdPresenter", "authcookie: ", TextUtils.isEmpty(authcookie) ? "" : "***", "  device_id: ", deviceId, "  version: ", version, "  enc_response: ", encRequest);
        boolean isVerify = true;
        if (TextUtils.isEmpty(authcookie) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(version) || TextUtils.isEmpty(encRequest)) {
            isVerify = false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", authcookie);
        params.put("device_id", deviceId);
        params.put("version", version);
        params.put("enc_response", encRequest);
        // The map is always built, but it is encrypted and returned only when isVerify held, so
        // getUserInfo sends nothing when a field was missing.
        return isVerify ? CryptoToolbox.encryptData(WJsonUtils.toJson(params)) : "";
    }

    private void submitVerifyUserInfo() {
        // The pingback comes before the network check, so a tap is recorded even when offline.
        PayPingbackHelper.sendPingback("20", "verify_identity", null, "next");
        if (!BaseCoreUtil.isNetAvailable(this.activity)) {
            PayToast.showCustomToast(this.activity, this.activity.getString(R.string.p_network_error));
            return;
        }
        String encryptedString = buildVerifyUserParams();
        // An empty body leads to the request-parameter error toast below, and no request is sent.
        if (!TextUtils.isEmpty(encryptedString)) {
            this.view.showLoading();
            WPwdRequetBuilder.getVerifyUserInfoReq(encryptedString).sendRequest(new INetworkCallback<WBaseModel>() {

                @Override // com.velreren.net.adapter.INetworkCallback
                public void onResponse(WBaseModel response) {
                    handleResponse(response);
                }

                public void handleResponse(WBaseModel response) {
                    if (response != null && "SUC00000".equals(response.code)) {
                        WVerifyIdNumberPresenter.this.view.toSetPwdPage();
                    } else {
                        // A null response passes an empty message to showDataError, and a
                        // non-success response passes the server's msg.
                        WVerifyIdNumberPresenter.this.view.showDataError(response != null ? response.msg : "");
                    }
                }

                @Override // com.velreren.net.adapter.INetworkCallback
                public void onErrorResponse(Exception e) {
                    DbLog.e(e);
                    // An exception is logged and shows the same empty message as a null response.
                    WVerifyIdNumberPresenter.this.view.showDataError("");
                }
            });
            return;
        }
        PayToast.showCustomToast(this.activity, this.activity.getString(R.string.p_w_req_param_error));
    }

    private String buildVerifyUserParams() {
        Map<String, String> params = new HashMap<>();
        params.put("real_name", this.view.getUserName());
        params.put("card_id", this.view.getUserId());
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("version", PayBaseInfoUtils.getClientVersion());
        // operation_type is "0" when the current action id is 1000 and "1" for any other id.
        params.put("operation_type", PwdActionIdUtil.getActionId() == 1000 ? "0" : "1");
        params.put("platform", CommonConstants.WalletPlatformCode.getP2Platform(this.activity));
        // The signature covers only the entries put so far and is then added to the same map, so
        // any field added after this line would be left out of the signature.
        params.put("sign", Md5Tools.md5Signature(params, "1234567890"));
        // The whole map, sign included, is JSON-encoded and encrypted into the request body.
        return CryptoToolbox.encryptData(WJsonUtils.toJson(params));
    }
}
