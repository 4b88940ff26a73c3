/*
 * Backs the wallet security-settings screen. getData checks the network, then builds and sends a
 * signed, encrypted query, and SecuritySettingCallback stores the reply in securitySetting. When
 * the user is logged in inside the host package, getData also runs queryLock, inherited from
 * BaseLockPresenter. The getters mask the card id and phone from that model, and each falls back
 * to an empty or false value while setting needRetry, which isVerified reports. The next button
 * routes to phone binding or the pay-password flow, and setStatus changes the master-device status
 * via PrimaryAccountCallback.
 */
package app.pay.security.paycode;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.input.ActivityUtils;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import app.log.Logger2;
import app.payinfo.PayBaseInfoUtils;
import app.pay.view.SettingPresenter;
import app.pay.view.SettingView;
import app.resources.ComponentManager;
import app.sdk.PackageUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import app.toast.ToastUtils2;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.user.UserLoginTools;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import gesture.lock.cache.GestureLockStorage;
import gesture.lock.net.GestureLockApi;
import pay.pwd.util.MaskUtils;
import pay.pwd.util.PayPwdLauncher;
import security.settings.request.SecuritySettingApi;
import wallet.lock.presenter.BaseLockPresenter;
import wallet.lock.pingback.PingbackHelper;

import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import com.iqiyi.finance.security.pay.models.WSecuritySettingModel;
import com.iqiyi.security.crypto.CryptoToolbox;

import java.util.HashMap;
import java.util.Map;

public class SecuritySettingPresenter extends BaseLockPresenter
        implements SettingView, View.OnClickListener {
    SettingPresenter view;
    /**
     * Null until SecuritySettingCallback succeeds; that callback writes it through package access.
     */
    WSecuritySettingModel securitySetting;

    private Activity activity;
    /**
     * Set by any getter that finds no usable data, cleared by getData and goNextStep, and exposed
     * by isVerified.
     */
    private boolean needRetry;

    public SecuritySettingPresenter(Activity activity, SettingPresenter view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Collects the auth cookie, device id and app version, signs them with MD5 under a fixed key
     * and encrypts the JSON. It returns "" when any field or the signature is empty, and getData
     * then reports a parameter error and sends nothing. For example, a logged-out user with an
     * empty auth cookie gets "" back.
     */
    private String buildQueryParams() {
        String authcookie = UserInfoTools.getUserAuthCookie();
        String deviceId = PayBaseInfoUtils.getDeviceId();
        String version = PayBaseInfoUtils.getAppVersion();

        Map<String, String> fields = new HashMap<>();
        fields.put("authcookie", authcookie);
        fields.put("device_id", deviceId);
        fields.put("version", version);
        String sign = Md5Tools.md5Signature(fields, "1234567890");
        fields.put("sign", sign);
        // Only the device id and version are logged, never the auth cookie or the signature.
        Logger2.log("WShowUserSecurityInfoPresenter", "device_id: ", deviceId,
                "  version: ", version);

        // The check runs after signing, so empty inputs are still signed and then discarded.
        boolean valid = !TextUtils.isEmpty(authcookie) && !TextUtils.isEmpty(deviceId)
                && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(sign);
        if (valid) {
            String json = WJsonUtils.toJson(fields);
            return CryptoToolbox.encryptData(json);
        } else {
            return "";
        }
    }

    private void goNextStep() {
        if (securitySetting != null) {
            needRetry = false;
            // A missing phone routes to phone binding; otherwise the pay-password flow starts with
            // code 1000 and source "pageSecurity".
            if (TextUtils.isEmpty(securitySetting.phone)) {
                UserLoginTools.toBindPhone(activity);
            } else {
                PayPwdLauncher.startPayPwdFrom(activity,
                        1000, "pageSecurity");
            }
        } else {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_getdata_error));
        }
    }

    @Override
    public void getData() {
        // Reset at the start of every load, so flags raised against an earlier model do not
        // linger.
        needRetry = false;
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            // When offline the view's input is cleared, and neither the settings request nor the
            // lock query is made.
            view.clearInput();
            return;
        }
        String params = buildQueryParams();
        if (!TextUtils.isEmpty(params)) {
            SecuritySettingApi.getSecuritySettings(activity, params)
                    .sendRequest(new SecuritySettingCallback(this));
        } else {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_w_req_param_error));
        }
        // Runs whether or not the settings request was sent, as long as the user is logged in and
        // the app is the host package.
        if (UserInfoTools.getUserIsLogin() && PackageUtils.isHostPackage(activity)) {
            queryLock();
        }
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }

    @Override
    public void refresh() {
        PingbackHelper.sendFcPingback("", "wallet_security_setting");
    }

    @Override
    public String getId() {
        // Returns the card id masked by MaskUtils.maskExceptFirst. With no settings or an empty
        // card id it returns "" and marks needRetry.
        if (securitySetting != null && !TextUtils.isEmpty(securitySetting.cardId)) {
            return MaskUtils.maskExceptFirst(securitySetting.cardId);
        } else {
            needRetry = true;
            return "";
        }
    }

    @Override
    public String getTitle() {
        // The same pattern as getId, using the phone masked by MaskUtils.maskMiddle.
        if (securitySetting != null && !TextUtils.isEmpty(securitySetting.phone)) {
            return MaskUtils.maskMiddle(securitySetting.phone);
        } else {
            needRetry = true;
            return "";
        }
    }

    @Override
    public boolean isChecked() {
        // Both "password_set is false" and "no settings loaded" return false and set needRetry, so
        // isVerified cannot tell them apart.
        if (securitySetting != null && securitySetting.password_set) {
            return true;
        } else {
            needRetry = true;
            return false;
        }
    }

    @Override
    public boolean isEnabled() {
        // Reads the stored gesture-lock flag through the app-wide context, not from
        // securitySetting.
        return GestureLockStorage.isLocked(ComponentManager.getInstance().getContext());
    }

    @Override
    public boolean isVerified() {
        // True once any getter has hit missing data since the last getData or goNextStep.
        return needRetry;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.phoneTopBack) {
            ActivityUtils.finishActivity(activity);
        } else if (id == ViewIds.p_w_next_tv) {
            goNextStep();
        }
    }

    @Override
    public void setStatus(int status) {
        // The result comes back in PrimaryAccountCallback, which updates the view's message or
        // mode.
        GestureLockApi.setMasterDeviceStatus(status)
                .sendRequest(new PrimaryAccountCallback(this));
    }

    @Override
    public void onQueryLock(WQueryLockResultModel model) {
        view.onBack();
    }

    @Override
    public void onGestureSetResult(WGestureSetResultModel model) {}
}
