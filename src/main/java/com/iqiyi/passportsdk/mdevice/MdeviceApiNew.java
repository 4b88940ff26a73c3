/*
 * Static wrappers that each build one request, attach a parser or callback and hand it to
 * PassportApi2's HTTP proxy. None returns a value, so results arrive only through the callback.
 * Most calls read the authcookie from PassportUtils at call time and so expect a logged-in user;
 * getSmsCode instead sends an empty cookie and an empty session token when those are absent.
 * openDeviceProtect and getSmsCode inspect the JSON reply, while the rest pass raw JSON or parser
 * output straight through.
 */
package com.iqiyi.passportsdk.mdevice;

import android.support.annotation.Keep;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.parser.MdeviceInfoParserNew;
import com.iqiyi.passportsdk.mdevice.parser.OnlineDeviceInfoParserNew;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.login.LoginSession;
import passport.sign.ParamSigner;

import org.json.JSONObject;

/**
 * 设备保护及信任设备相关接口
 */
@Keep
public class MdeviceApiNew {

    /**
     * Request type numbers sent with device calls: kickDevice uses 28 and deleteDevice uses 29. 24
     * and 25 are the same add/edit values that MdeviceApi.setMdevice and
     * MdeviceManager.setOrChangeMainDevice choose.
     */
    public static final int SMS_REQUEST_TYPE_ADD = 24;
    public static final int SMS_REQUEST_TYPE_MODIFY = 25;
    public static final int SMS_REQUEST_TYPE_DELETE = 52;
    public static final int SMS_REQUEST_TYPE_DELETE_TRUST = 29;
    public static final int SMS_REQUEST_TYPE_KICK = 28;


    /**
     * 开启设备保护
     */
    public static void openDeviceProtect(final OpenDeviceCallback callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        HttpRequest<JSONObject> request = api.openDeviceProtect(PassportUtils.getAuthcookie());
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // There are three outcomes. A00000 means success. P00920 passes the whole reply
                // through OnlineDeviceInfoParserNew(1) to onOverLimit. Any other code reports msg,
                // which is an empty string if absent.
                String code = object.optString("code");
                if("A00000".equals(code)) {
                    callback.onOpenProtectSuccess();
                }else if("P00920".equals(code)) {
                    OnlineDeviceInfoParserNew parser = new OnlineDeviceInfoParserNew(1);
                    callback.onOverLimit(parser.parse(object));
                }
                else {
                    String msg = object.optString("msg");
                    callback.onOpenProtectFailed(msg);
                }
            }

            @Override
            public void onFailed(Object o) {
                // Transport failures drop the failure object; the callback only learns that a
                // network error happened.
                callback.onNetError();
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }


    /**
     * 关闭设备保护
     */
    public static void closeDeviceProtect(final ICallback<JSONObject> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        HttpRequest<JSONObject> request = api.closeDeviceProtectNew(PassportUtils.getAuthcookie());
        // The raw reply is passed on untouched, so the caller must check its code field itself.
        request.callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 获取可信任的在线设备
     */
    public static void getOnlineTrust(final ICallback<JSONObject> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        HttpRequest<JSONObject> request = api.getOnlineTrust(PassportUtils.getAuthcookie());
        request.callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }


    /**
     * 添加信任设备接口
     */
    public static void addTrustDevice(String add_device_id, String add_agenttype, final ICallback<JSONObject> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        HttpRequest<JSONObject> request = api.addTrustDevice(PassportUtils.getAuthcookie(), add_device_id, add_agenttype);
        request.callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }


    /**
     * 踢用户接口
     */
    public static void kickDevice(String kickDeviceid, int kickType, String authCode,
                                  String phone, String areaCode, ICallback<JSONObject> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        // The caller's (authCode, phone, areaCode) are reordered into the interface's area_code,
        // cellphoneNumber, authCode slots, and kickType becomes kick_agenttype.
        HttpRequest<JSONObject> request = api.kickDevice(1, SMS_REQUEST_TYPE_KICK, PassportUtils.getAuthcookie(), kickDeviceid, kickType, areaCode, phone, authCode);
        request.callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }


    /**
     * 绑定信任设备
     */
    public static void setMdevice(int requestType, String area_code, String authCode, String cellphoneNumber, ICallback<JSONObject> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        // serviceId is fixed at 1; requestType comes from the caller, for example
        // SMS_REQUEST_TYPE_ADD (24) or SMS_REQUEST_TYPE_MODIFY (25).
        HttpRequest<JSONObject> request = api.setMdeviceNew(PassportUtils.getAuthcookie(), requestType, 1, area_code, authCode, cellphoneNumber);
        request.callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 解绑信任设备
     */
    public static void unbindMdevice(int requestType, String area_code, String authCode, String cellphoneNumber, ICallback<JSONObject> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        HttpRequest<JSONObject> request = api.unbindMdeviceNew(PassportUtils.getAuthcookie(), requestType, 1, area_code, authCode, cellphoneNumber);
        request.callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 删除一条信任设备记录
     */
    public static void deleteDevice(String del_device_id, String authCode, String cellphoneNumber, String area_code,ICallback<JSONObject> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        // requestType is fixed at SMS_REQUEST_TYPE_DELETE_TRUST (29), whatever code type was
        // requested earlier.
        HttpRequest<JSONObject> request = api.deleteDeviceNew(1, SMS_REQUEST_TYPE_DELETE_TRUST, PassportUtils.getAuthcookie(), del_device_id, area_code, cellphoneNumber, authCode);
        request.callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 初始化信任设备
     */
    public static void initTrustDevice(String add_device_id, final ICallback<JSONObject> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        HttpRequest<JSONObject> request = api.initTrustDevice(PassportUtils.getAuthcookie(), add_device_id);
        request.callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 查询信任设备
     */
    public static void getTrustDevice(final ICallback<OnlineDeviceInfoNew> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        HttpRequest<OnlineDeviceInfoNew> request = api.getTrustDeviceNew(PassportUtils.getAuthcookie());
        // This uses the no-argument OnlineDeviceInfoParserNew, whereas openDeviceProtect builds it
        // with 1 for the over-limit reply.
        request.parser(new OnlineDeviceInfoParserNew()).callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 查询设备详情
     */
    public static void getOnlineDeviceDetail(
            String q_device_id,
            final ICallback<OnlineDeviceInfoNew> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        // The third argument always asks for playing-device information (1); callers cannot turn
        // it off.
        HttpRequest<OnlineDeviceInfoNew> request = api.getOnlineDetail(PassportUtils.getAuthcookie(), q_device_id, 1);
        request.parser(new OnlineDeviceInfoParserNew()).callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 查询常用设备信息
     */
    public static void getMdeviceInfo(final ICallback<MdeviceInfoNew> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        HttpRequest<MdeviceInfoNew> request = api.getMdeviceInfoNew(PassportUtils.getAuthcookie());
        request.parser(new MdeviceInfoParserNew()).callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 查询在线设备
     */
    public static void getOnlineDevice(final ICallback<OnlineDeviceInfoNew> callback) {
        IMdeviceApi api = PassportApi2.getHttpApi(IMdeviceApi.class);
        HttpRequest<OnlineDeviceInfoNew> request = api.getOnlineDevice(PassportUtils.getAuthcookie());
        request.parser(new OnlineDeviceInfoParserNew()).callback(callback);
        PassportApi2.getHttpProxy().request(request);
    }

    public static void getSmsCode(int requestType, String number, String vcodeToken, String vcode, final ICallback<JSONObject> callback) {
        // When nobody is logged in, the cookie stays empty, so the code request can still be sent
        // before login.
        String cookie = "";
        if(PassportApi2.isLogin()) {
            cookie = PassportUtils.getAuthcookie();
        }
        String sessionToken = "";
        if(LoginSession.getInstance().hasSessionToken()) {
            sessionToken = LoginSession.getInstance().getSessionToken();
        }
        // The phone number is passed through ParamSigner.encryptToken before sending, and the
        // fourth argument is always "1".
        HttpRequest<JSONObject> request1 = PassportApi2.getBaseApi().getSmsCodeWithVcode(requestType, ParamSigner.encryptToken(number),
                vcodeToken, "1", cookie,vcode, sessionToken);

        request1.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // On P00223 the environment-check details sit two levels deep (data.data). If that
                // object is found, its level, token and auth_type are stored as a CheckEnvResult
                // in LoginSession for later steps.
                if("P00223".equals(object.optString("code"))) {
                    JSONObject data = PsdkJsonUtils.readObj(PsdkJsonUtils.readObj(object, "data"), "data");
                    if(data != null) {
                        CheckEnvResult result = new CheckEnvResult();
                        result.setLevel(data.optInt("level"));
                        result.setToken(data.optString("token"));
                        result.setAuth_type(data.optInt("auth_type"));
                        LoginSession.getInstance().setCheckEnvResult(result);
                    }
                }
                // onSuccess fires for every server reply, including P00223 and error codes, so
                // callers must branch on code themselves.
                callback.onSuccess(object);
            }

            @Override
            public void onFailed(Object o) {
                callback.onFailed(o);
            }
        });
        PassportApi2.getHttpProxy().request(request1);
    }
}
