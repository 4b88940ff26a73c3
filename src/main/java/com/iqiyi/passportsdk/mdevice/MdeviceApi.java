/*
 * Older device-protection calls that each build an IMdeviceApi request with the current
 * authcookie, attach handling, pass it to the shared HTTP proxy and return its URL.
 * getDeviceProtectStatus unwraps the JSON reply itself, and getMdeviceInfo delegates to
 * MdeviceInfoParser. setMdevice adds the default fingerprint and wraps its Void callback in
 * PCallback.
 */
package com.iqiyi.passportsdk.mdevice;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.PCallback;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.parser.MdeviceInfoParser;
import com.iqiyi.passportsdk.register.RegisterManager;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.FingerPrintHelper;

import org.json.JSONObject;

public class MdeviceApi {

    /**
     * 查询设备保护状态，成功时回调 data 中的 status
     */
    public static String getDeviceProtectStatus(final ICallback<String> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        HttpRequest<JSONObject> request = api.getDeviceProtectStatus(PassportUtils.getAuthcookie());
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Success needs both code A00000 and a data object. A success code without data
                // falls through to onFailed like any other code, passing msg, which opt gives as
                // null when absent.
                if("A00000".equals(object.optString("code"))) {
                    JSONObject data = object.optJSONObject("data");
                    if(data != null) {
                        callback.onSuccess(data.optString("status"));
                        return;
                    }
                }
                callback.onFailed(object.opt("msg"));
            }

            @Override
            public void onFailed(Object o) {
                callback.onFailed(o);
            }
        });
        PassportApi2.getHttpProxy().request(request);
        // The URL is returned right after the request is handed to the proxy; the status itself
        // only ever arrives through the callback.
        return request.getUrl();
    }

    /**
     * 查询常用设备信息
     */
    public static String getMdeviceInfo(final ICallback<MdeviceInfo> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        HttpRequest<MdeviceInfo> request = api.getMdeviceInfo(PassportUtils.getAuthcookie());
        request.parser(new MdeviceInfoParser()).callback(callback);
        PassportApi2.getHttpProxy().request(request);
        return request.getUrl();
    }

    public static String setMdevice(String authCode,
                              String areaCode,
                              String number,
                              final ICallback<Void> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        String requestType;
        // Any value other than "1", including null, selects "24".
        if("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
            requestType = "25";//edit
        } else {
            requestType = "24";//add
        }
        HttpRequest<JSONObject> request = api.setMdevice(PassportUtils.getAuthcookie(),
                requestType,
                1,
                authCode,
                areaCode,
                number,
                FingerPrintHelper.getDefaultFingerPrint());
        // maxRetry(1) caps resending for this request; PCallback adapts the JSON reply to the
        // caller's ICallback<Void>.
        request.maxRetry(1).callback(new PCallback(callback));
        PassportApi2.getHttpProxy().request(request);
        return request.getUrl();
    }
}
