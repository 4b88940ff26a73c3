/*
 * Fetches the signed-in user's security settings and turns them into what the settings screen
 * shows, and routes that screen's clicks. getData checks connectivity, builds a signed and
 * encrypted parameter string, sends the query and, on a success code, stores the model and tells
 * the view to refresh. When the user is logged in inside the host app, it also starts the
 * inherited gesture-lock status query. getTel, isPwdSet and getId read the stored model and raise
 * showButton whenever their field is missing. Clicks either close the activity or move on to phone
 * binding or the pay-password pages.
 */
package com.iqiyi.finance.security.pay.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.basefinance.QYBaseFinanceManager;
import com.iqiyi.basefinance.api.AppInfoUtils;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.user.UserLoginTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.gesturelock.models.WGestureSetResultModel;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import com.iqiyi.finance.security.gesturelock.models.WSetPrimaryAccountResultModel;
import com.iqiyi.finance.security.gesturelock.pingback.GestureLockPingbackHelper;
import com.iqiyi.finance.security.gesturelock.presenters.WGestureLockPresenterImpl;
import gesture.lock.net.GestureLockApi;
import com.iqiyi.finance.security.gesturelock.utils.GestureLockLocalStorageDelegate;
import com.iqiyi.finance.security.pay.contracts.ISecuritySettingContract;
import com.iqiyi.finance.security.pay.models.WSecuritySettingModel;
import com.iqiyi.finance.security.pay.request.WPwdRequetBuilder;
import com.iqiyi.finance.security.pay.utils.WDesensitizeUtils;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class WSecuritySettingPresenter extends WGestureLockPresenterImpl implements View.OnClickListener, ISecuritySettingContract.IPresenter {

    /**
     * Last successful query result; it stays null until handleSettingResponse stores one, and the
     * getters and onNextClicked treat null as "data missing".
     */
    private WSecuritySettingModel settingModel;
    private Activity activity;
    private ISecuritySettingContract.IView view;
    /**
     * Raised by getTel, isPwdSet and getId when their field is missing, and cleared by getData and
     * onNextClicked, so what isShowBtn returns depends on which getters have run since the last
     * clear.
     */
    private boolean showButton;

    /**
     * The presenter registers itself with the view at construction, so the view holds it before
     * any other call.
     */
    public WSecuritySettingPresenter(Activity activity, ISecuritySettingContract.IView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void queryGestureLockStatusResponse(WQueryLockResultModel data) {
        view.updateGestureView();
    }

    @Override
    public void setGestureLockResponse(WGestureSetResultModel data) {

    }

    /**
     * 发送统一查询请求，获取当前用户的安全信息
     */
    @Override
    public void getData() {
        // Cleared before the new query so a flag left by the previous result does not linger; the
        // getters raise it again if fields are still missing.
        showButton = false;
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            //提示用户网络不可用
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            view.showReloadView();
        } else {
            String encryptedParam = buildEncryptedParams();
            // An empty string means a required field was missing, so no request is sent and a
            // parameter-error toast is shown instead.
            if (!TextUtils.isEmpty(encryptedParam)) {
                HttpRequest<FinanceBaseResponse<WSecuritySettingModel>> request = WPwdRequetBuilder.getUserSecurityInfoReq(activity, encryptedParam);
                request.sendRequest(new INetworkCallback<FinanceBaseResponse<WSecuritySettingModel>>() {
                    @Override
                    public void onResponse(FinanceBaseResponse<WSecuritySettingModel> response) {
                        handleSettingResponse(response);
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        view.showDataError("");
                    }
                });
            } else {
                PayToast.showCustomToast(activity, activity.getString(R.string.p_w_req_param_error));
            }
            // 手势状态数据请求，依赖于用户是否登录及宿主应用
            if (UserInfoTools.getUserIsLogin() && AppInfoUtils.isQiYiApp(activity)) {
                //判断设置状态之前,先去查询服务器
               queryGestureLockStatus();
            }
        }
    }

    /**
     * 构建加密后的请求参数
     */
    private String buildEncryptedParams() {
        String authcookie = UserInfoTools.getUserAuthCookie();
        String deviceId = PayBaseInfoUtils.getQiyiId();
        String version = PayBaseInfoUtils.getClientVersion();
        Map<String, String> map = new HashMap<String, String>();
        map.put("authcookie", authcookie);
        map.put("device_id", deviceId);
        map.put("version", version);
        // The signature covers only authcookie, device_id and version; "sign" is added after it is
        // computed, and the whole map is then JSON-encoded and encrypted.
        String sign = Md5Tools.md5Signature(map, "1234567890");
        map.put("sign", sign);
        // The auth cookie is logged only as "***" or empty, while the other fields and the
        // signature are logged as they are.
        DbLog.i("WShowUserSecurityInfoPresenter", "authcookie: ", TextUtils.isEmpty(authcookie) ? "" : "***", "  device_id: ", deviceId, "  version: ", version, "  sign: ", sign);
        // All four values must be non-empty; for example, an empty auth cookie yields "" and
        // getData shows the parameter-error toast.
        boolean canSubmit = !TextUtils.isEmpty(authcookie) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(sign);
        String encryptedParam = "";
        if (canSubmit) {
            encryptedParam = CryptoToolbox.encryptData(WJsonUtils.toJson(map));
        }
        return encryptedParam;
    }


    private void handleSettingResponse(FinanceBaseResponse<WSecuritySettingModel> response) {
        if (null != response) {
            // Only "SUC00000" counts as success; any other code passes the server message to
            // showDataError, while a null response or a network error shows an empty message.
            if ("SUC00000".equals(response.code)) {
                settingModel = response.data;
                view.getResultModel(settingModel);
                view.updateView();
            } else {
                view.showDataError(response.msg);
            }
        } else {
            view.showDataError("");
        }
    }

    @Override
    public String getTel() {
        String phone = "";
        // With no model or no phone this returns "" and raises showButton; otherwise it returns
        // the number masked by WDesensitizeUtils.
        if (settingModel == null || TextUtils.isEmpty(settingModel.phone)) {
            showButton = true;
        } else {
            phone = WDesensitizeUtils.desensitizeTelephone(settingModel.phone);
        }
        return phone;
    }

    @Override
    public boolean isPwdSet() {

        boolean hasSet = true;
        // A model that has not loaded counts as "password not set" and also raises showButton.
        if (settingModel == null || !settingModel.password_set) {
            showButton = true;
            hasSet = false;
        }
        return hasSet;
    }

    @Override
    public String getId() {
        String id = "";
        if (settingModel == null || TextUtils.isEmpty(settingModel.cardId)) {
            showButton = true;
        } else {
            id = WDesensitizeUtils.desensitizeIDNumber(settingModel.cardId);
        }
        return id;
    }

    /**
     * 本地是否开启了手势锁
     */
    @Override
    public boolean isSetOnGestureLock() {
        // Reads the locally stored gesture-lock flag through the application context, not the
        // server query result.
        return GestureLockLocalStorageDelegate.getGestureLockStatus(QYBaseFinanceManager.getInstance().getApplicationContext());
    }

    @Override
    public boolean isShowBtn() {
        return showButton;
    }

    /**
     * 安全设置页面pingback
     */
    @Override
    public void toPingBackSecuritySettingPage() {
        GestureLockPingbackHelper.toGestureLockPageShow("", "wallet_security_setting");
    }

    @Override
    public void setHandlePrimaryAccount(int status) {
        // The status is sent as given; the reply is handled by handlePrimaryAccountResponse, and a
        // network failure shows the server-error toast.
        GestureLockApi.setMasterDeviceStatus(status).sendRequest(new INetworkCallback<FinanceBaseResponse<WSetPrimaryAccountResultModel>>() {
            @Override
            public void onResponse(FinanceBaseResponse<WSetPrimaryAccountResultModel> finaceResponse) {
                handlePrimaryAccountResponse(finaceResponse);
            }

            @Override
            public void onErrorResponse(Exception error) {
                view.showToast(R.string.f_s_server_error);
            }
        });
    }

    private void handlePrimaryAccountResponse(FinanceBaseResponse<WSetPrimaryAccountResultModel> response) {
        if (null != response) {
            if ("SUC00000".equals(response.code)) {
                WSetPrimaryAccountResultModel setPrimaryAccountResultModel = response.data;
                // On success the view gets the server's status; on any other code it gets -1 along
                // with the server message.
                view.setPrimaryAccountResult(response.msg, setPrimaryAccountResultModel.status);
            } else {
                view.setPrimaryAccountResult(response.msg, -1);
            }
        } else {
            view.showToast(R.string.f_s_server_error);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the next button are handled; clicks on any other id do nothing.
        final int id = v.getId();
        if (id == R.id.phoneTopBack) {
            WUtitls.closeActivity(activity);
        } else if (id == R.id.p_w_next_tv) {
            onNextClicked();
        }
    }

    private void onNextClicked() {
        // Without a loaded model it is unknown whether a phone is bound, so only an error toast is
        // shown; an empty phone sends the user to phone binding first.
        if (settingModel != null) {
            showButton = false;
            if (TextUtils.isEmpty(settingModel.phone)) {
                UserLoginTools.toBindPhone(activity);
            } else {
                // Passes 1000, the same number that WSetPwdPresenter.createRequest maps to the
                // set-password request.
                WPwdJumpUtil.toPayPwdPages(activity, 1000, "pageSecurity");

            }
        } else {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_getdata_error));
        }
    }
}
