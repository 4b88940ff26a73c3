/*
 * Helpers for main-device setup and phone replacement that read cached device info and
 * RegisterManager state. The two isOpen checks combine a PassportUtil switch with the cached
 * MdeviceInfoNew. replacePhone sends a replace request that may first need slide verification, and
 * setOrChangeMainDevice sends one main-device request using the inspect token and QC005. Both
 * network methods read the authcookie at call time and report results only through their
 * callbacks.
 */
package com.iqiyi.passportsdk.mdevice;

import android.text.TextUtils;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.register.SlideRequestCallback;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.FingerPrintHelper;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;

/**
 * 主设备及更换手机号相关接口
 */

public class MdeviceManager {

    /**
     * 修改密码已开启且设备类型为1时返回true
     * */
    public static boolean isOpenEditPwdAndMDevice() {
        MdeviceInfoNew mdeviceInfoNew = MdeviceCache.get().getMdeviceInfoNew();
        // Returns false while no MdeviceInfoNew has been cached yet; otherwise both the switch
        // must be on and the device type must equal 1.
        if (null == mdeviceInfoNew)
            return false;
        return PassportUtil.isOpenEditPwd() && MdeviceCache.get().getMdeviceInfoNew().getDeviceType()==1;
    }

    /**
     * 修改手机号已开启且设备类型为1时返回true
     * */
    public static boolean isOpenEditPhoneAndMDevice() {
        MdeviceInfoNew mdeviceInfoNew = MdeviceCache.get().getMdeviceInfoNew();
        if (null == mdeviceInfoNew)
            return false;
        return PassportUtil.isOpenEditPhone() && MdeviceCache.get().getMdeviceInfoNew().getDeviceType()==1;
    }

    /**
     * 更换手机号码接口
     */
    public static String replacePhone(boolean isCancelTokenCache,String andidCode,String oldPhoneNumber,String phoneNumber, final SlideRequestCallback callback) {
        String token = RegisterManager.getInstance().getReplacePhoneToken();
        String captchaKey = "";

        // If the caller asks to skip the cached token, or none is stored, an empty token is sent
        // with captchaKey "1". Otherwise the stored token is reused with an empty captchaKey.
        if (isCancelTokenCache || TextUtils.isEmpty(token)) {
            captchaKey = "1";
            token = "";
        }
        IPassportExtraApi api = PassportApi2.getHttpApi(IPassportExtraApi.class);
        HttpRequest<JSONObject> request = api.replacePhone(PassportUtils.getAuthcookie(),
                andidCode,
                oldPhoneNumber,
                phoneNumber,
                "1",
                token,
                captchaKey,
                FingerPrintHelper.getDefaultFingerPrint());
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                String code = object.optString("code");
                if("A00000".equals(code)) {
                    // The user returned by cloneUserInfo gets the new phone number and is
                    // installed through setCurrentUser.
                    UserInfo userInfo = PassportApi2.cloneUserInfo();
                    UserInfo.LoginResponse response = userInfo.getLoginResponse();
                    response.phone = phoneNumber;
                    PassportApi2.setCurrentUser(userInfo);
                    // callback may be null, so every branch checks it before calling.
                    if(callback != null) {
                        callback.onSuccess();
                    }
                } else if("P00913".equals(object.opt("code"))) {
                    JSONObject dataObj = object.optJSONObject("data");
                    if(dataObj != null) {
                        String captchaToken = dataObj.optString("token");
                        RegisterManager.getInstance().setReplacePhoneByCaptchaToken(captchaToken);
                    }
                    if (callback != null) {
                        LoginFlow.get().setApi("/apis/phone/replace_phone.action");
                        callback.onSlideVerification();
                    }
                } else {
                    if(callback != null){
                        callback.onFailed(object.optString("code"), object.optString("msg"));
                    }
                }
            }
            @Override
            public void onFailed(Object o) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
        return request.getUrl();
    }


    /**
     * 设置主设备/修改主设备
     */
    public static void setOrChangeMainDevice(String phone, RequestCallback callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        String token = RegisterManager.getInstance().getInspectToken1();
        String qc005=LoginManager.getInstance().getQC005();
        String cookie= PassportUtils.getAuthcookie();
        // 24 is the default; 25 is used when the set-mdevice type is "1". This is the same rule as
        // MdeviceApi.setMdevice, but as an int.
        int requestType=24;
        if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())){
            requestType= 25;
        }
        HttpRequest<JSONObject> request= api.setOrChangeMainDevice(token,phone,qc005,cookie,requestType,"1");
        // Sent with a 5000 timeout and no retries, so there is exactly one attempt. VerifyCallback
        // adapts the reply to the RequestCallback.
        request.timeout(5000);
        request.maxRetry(0);
        request.callback(new RegisterManager.VerifyCallback(callback));

        PassportApi2.getHttpProxy().request(request);
    }
}
