/*
 * Static helpers that build HTTP requests for the passport service and hand each one to the shared
 * proxy from PassportApi2.getHttpProxy(). The config fetchers read a remote key-value reply. When
 * its code is A00000 they store the value in preferences, in the SignChecker caller list or in
 * ThirdLoginStrategy. The account methods take a prebuilt request from PL.getPassportApi() and
 * attach a parser or callback that maps A00000 to success and any other code to failure. Several
 * of them return the request URL. The verify-center calls share an inspect token held by
 * RegisterManager: the SMS-send replies can replace it, and init and verify read it back.
 */
package com.iqiyi.passportsdk;

import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.PCallback;
import com.iqiyi.passportsdk.iface.parser.CheckEnvParser;
import com.iqiyi.passportsdk.iface.parser.GetPhoneNumberBindInfoParser;
import com.iqiyi.passportsdk.iface.parser.VerifyCenterInitParser;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.internal.PsdkEncrypt;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import passport.core.PassportApi2;
import com.velreren.baselib.utils.device.DeviceUtil;
import passport.core.PassportUtils;
import d.e.p.a.usercache.SharedPrefsUtils;
import app.util.CommonUtils2;
import app.util.LoginPingback;
import app.util.PassportLog2;
import app.util.PassportSpStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not instantiable: the private constructor leaves only the static entry points.
 */
public class PassportApi {

    /**
     * Preference key under which requestAndCacheIP stores the fetched value, in the passport
     * SharedPreferences file.
     */
    public static final String KEY_DNS_IP = "KEY_DNS_IP";
    public static final String TAG = "PassportApi";

    private PassportApi() {
    }

    /**
     * Fire-and-forget. Only a reply with code A00000 writes its "value" string over the cached
     * entry. Any other code, or a network failure, writes nothing.
     */
    public static void requestAndCacheIP() {
        HttpRequest<JSONObject> request = HttpRequest.create(JSONObject.class)
                .method(0)
                .url("https://config-service.example/kestrel/fetch?key=passport-{resolve-[all]}")
                .callback(new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if ("A00000".equals(result.optString("code"))) {
                            SharedPrefsUtils.putString(KEY_DNS_IP, result.optString("value"), "com.iqiyi.passportsdk.SharedPreferences");
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                    }
                });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Fetches the list of authorized callers as a JSON array string. Only an array that parses
     * reaches SignChecker.setAuthorizedCallers. A malformed value is logged, and SignChecker is
     * not called.
     */
    public static void requestAuthlist() {
        HttpRequest<JSONObject> request = HttpRequest.create(JSONObject.class)
                .method(0)
                .url("https://config-service.example/kestrel/fetch?key=passport-{authlist-[android]}")
                .callBackOnWorkThread()
                .callback(new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if ("A00000".equals(result.optString("code"))) {
                            String json = result.optString("value");
                            JSONArray ja = null;
                            try {
                                ja = new JSONArray(json);
                            } catch (JSONException e) {
                                PassportLog2.printFormattedLog("ZalvofenApi", "requestAuthlist:%s", e.getMessage());
                            }
                            if (null != ja) {
                                SignChecker.setAuthorizedCallers(ja);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                    }
                });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 请求编辑信息描述
     */
    public static void requestEditInfoDes(){
     // Same request with no callback. On success the description is still written to
     // PassportSpStore.
     PassportApi.requestEditInfoDes(null);
    }

    /**
     * 请求编辑信息描述
     */
    public static void requestEditInfoDes(final ICallback<String> callback) {
        HttpRequest<JSONObject> request = HttpRequest.create(JSONObject.class)
                .method(0)
                .url("https://config-service.example/kestrel/fetch?key=passport-{msg-[all]}")
                .callback(new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // On A00000 the value is stored before the callback sees it. Every other
                        // code, and a network failure, reaches the callback as onFailed(null), so
                        // callers get no error detail.
                        if ("A00000".equals(result.optString("code"))) {
                            String msg = result.optString("value");
                            PassportSpStore.setEditInfoDes(msg);
                            if( callback!= null){
                                callback.onSuccess(msg);
                            }
                        }else{
                            if( callback!= null){
                                callback.onFailed(null);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        PassportLog.d(TAG, "requestStrategy failed");
                        if( callback!= null){
                            callback.onFailed(null);
                        }
                    }
                });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Parses the strategy value as a JSON object and passes only its "thirdlogin" sub-object to
     * ThirdLoginStrategy.parse. If that sub-object is absent, nothing is parsed. A value that is
     * not valid JSON is caught, and the whole reply is logged.
     */
    public static void requestStrategy() {
        HttpRequest<JSONObject> request = HttpRequest.create(JSONObject.class)
                .method(0)
                .url("https://config-service.example/kestrel/fetch?key=passport-{strategy-[all]}")
                .callback(new ICallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if ("A00000".equals(result.optString("code"))) {
                            String strategy = result.optString("value");
                            try {
                                JSONObject jsonObject = new JSONObject(strategy);
                                if (strategy != null) {
                                    JSONObject thirdLoginJsonObject = jsonObject.optJSONObject("thirdlogin");
                                    if (thirdLoginJsonObject != null) {
                                        ThirdLoginStrategy.parse(thirdLoginJsonObject);
                                    }
                                }
                            } catch (JSONException e) {
                                PassportLog.d("requestStrategy", result.toString());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        PassportLog.d(TAG, "requestStrategy failed");
                    }
                });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Asks the server whether a QR token has been used to log in; the return value is the request
     * URL. A00000 with a data object sends a verify-success pingback and then passes
     * data.authcookie to the caller. P01006 fails with that code string, so callers can tell it
     * apart. Everything else, including A00000 without data, fails with the server msg.
     */
    public static String isQrTokenLogin(String token, final ICallback<String> iCallback) {
        final HttpRequest<JSONObject> request = PL.getPassportApi()
                .qrIsTokenLogin(token);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = PsdkJsonUtils.readString(result, "code");
                String msg = PsdkJsonUtils.readString(result, "msg");
                if ("A00000".equals(code)) {
                    LoginPingback.sendVerifySuccess("");
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        iCallback.onSuccess(data.optString("authcookie"));
                        return;
                    }
                } else if("P01006".equals(code)){
                    iCallback.onFailed("P01006");
                    return;
                }
                iCallback.onFailed(msg);
            }

            @Override
            public void onFailed(Object error) {
                iCallback.onFailed(error);
            }
        });
        PassportApi2.getHttpProxy().request(request);
        return request.getUrl();
    }

    /**
     * Sends the user's decision on a scanned QR login together with the current authcookie.
     * PCallback adapts the JSON reply for the Void callback.
     */
    public static void qrTokenLoginConfirm(String token, String confirm, ICallback<Void> callback) {
        HttpRequest<JSONObject> request = PL.getPassportApi()
                .qrTokenLoginConfirm(token, PassportUtils.getAuthcookie(), confirm);
        request.callback(new PCallback<JSONObject>(callback, "", "", ""));
        PassportApi2.getHttpProxy().request(request);
    }

    public static String sendVerifyEmail(String email, final ICallback<Void> iCallback) {
        // A logged-out caller sends an empty authcookie instead of reading the stored one.
        String authcookie = PassportApi2.isLogin() ? PassportUtils.getAuthcookie() : "";
        final HttpRequest<JSONObject> request = PL.getPassportApi()
                .sendVerifyEmail(16, authcookie, email);

        request.callback(new PCallback<JSONObject>(iCallback));
        PassportApi2.getHttpProxy().request(request);
        return request.getUrl();
    }

    /**
     * The plain number is encrypted with PsdkEncrypt before sending. The timestamp is in seconds,
     * truncated: 5999 ms gives 5.
     */
    public static void checkEnvironment(String secretCellPhone, String cellphoneNumber, String areaCode, int page_Show, final ICallback<CheckEnvResult> callBack) {
        final HttpRequest<CheckEnvResult> request = PL.getPassportApi()
                .checkEnvironment(PassportUtils.getAuthcookie(), "1.1", PsdkEncrypt.encrypt(cellphoneNumber), secretCellPhone, 1, areaCode, System.currentTimeMillis() / 1000, page_Show, PassportApi2.getter().getAgentType(), CommonUtils2.getQyId());
        request.parser(new CheckEnvParser()).callback(new ICallback<CheckEnvResult>() {
            @Override
            public void onSuccess(CheckEnvResult result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                // Any failure of the first request triggers exactly one retry. The retry wires
                // callBack in directly, so a second failure goes straight to the caller and no
                // further retry happens.
                checkEnvironmentRetry(secretCellPhone, cellphoneNumber, areaCode, page_Show, callBack);
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Builds a fresh request rather than resending, so the authcookie and timestamp are read again
     * at retry time.
     */
    private static void checkEnvironmentRetry(String secretCellPhone, String cellphoneNumber, String areaCode, int page_Show, final ICallback<CheckEnvResult> callBack) {
        final HttpRequest<CheckEnvResult> request = PL.getPassportApi()
                .checkEnvironmentRetry(PassportUtils.getAuthcookie(), "1.1", PsdkEncrypt.encrypt(cellphoneNumber), secretCellPhone, 1, areaCode, System.currentTimeMillis() / 1000, page_Show, PassportApi2.getter().getAgentType(), CommonUtils2.getQyId());
        request.parser(new CheckEnvParser()).callback(callBack);
        PassportApi2.getHttpProxy().request(request);
    }

    public static void checkSecurityPhoneEnvironment(String secretCellPhone, int page_Show, final ICallback<CheckEnvResult> callBack) {
        // Sends empty strings for the plain number and area code, so only secretCellPhone
        // identifies the phone.
        PassportApi.checkEnvironment(secretCellPhone, "", "", page_Show, callBack);
    }

    public static void verifyCenterInit(String phone, String areaCode, ICallback<VerifyCenterInitResult> callBack) {
        // The encrypted phone and the area code travel as one JSON string. If building it throws,
        // the request still goes out with an empty string.
        String cellphoneNumber = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cellphoneNumber", PsdkEncrypt.encrypt(phone));
            jsonObject.put("areaCode", areaCode);
            cellphoneNumber = jsonObject.toString();
        } catch (JSONException e) {
            PassportLog.d(TAG, "verifyCenterInit:%s", e.getMessage());
        }
        // The timestamp here is in milliseconds, unlike checkEnvironment's seconds. The inspect
        // token is whatever RegisterManager holds at call time.
        final HttpRequest<VerifyCenterInitResult> request = PL.getPassportApi()
                .verifyCenterInit(System.currentTimeMillis(), cellphoneNumber, CommonUtils2.getQyId(), PassportApi2.getter().getAgentType(), "android_native", RegisterManager.getInstance().getInspectToken1(), CommonUtils2.getVersionName(PassportApi2.app()));
        request.parser(new VerifyCenterInitParser()).callback(callBack);
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * RequestCallback gets three distinct outcomes: onSuccess on A00000, onFailed(code, msg) on
     * any other code, and onNetworkError on transport failure. Both the inspect token and the help
     * token come from RegisterManager.
     */
    public static void verifyCenterVerify(String secondToken, RequestCallback iCallback) {
        final HttpRequest<JSONObject> request = PL.getPassportApi()
                .verifyCenterVerify(System.currentTimeMillis(), CommonUtils2.getQyId(), PassportUtils.getUserId(), secondToken, PassportApi2.getter().getAgentType(), "android_native", RegisterManager.getInstance().getInspectToken1(), RegisterManager.getInstance().getInspectHelpToken(), CommonUtils2.getVersionName(PassportApi2.app()));
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if ("A00000".equals(code)) {
                    iCallback.onSuccess();
                } else {
                    iCallback.onFailed(code, result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                iCallback.onNetworkError();
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    public static void verifyCenterSendEmailCode(String email, String token1, RequestCallback iCallback) {
        final HttpRequest<JSONObject> request = PL.getPassportApi()
                .verifyCenterSendEmailCode(System.currentTimeMillis(), CommonUtils2.getQyId(), PassportApi2.getter().getAgentType(), email, token1, CommonUtils2.getVersionName(PassportApi2.app()), "android_native");
        // Only this verify-center call sets a custom User-Agent header, taken from DeviceUtil.
        Map<String,String> customHeader = new HashMap<>();
        customHeader.put("User-Agent",DeviceUtil.getUserAgentInfo());
        request.headers(customHeader);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if ("A00000".equals(code)) {
                    iCallback.onSuccess();
                } else {
                    String msg = result.optString("msg");
                    iCallback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                iCallback.onNetworkError();
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * token1 goes into the JSON payload as "secondToken" only when it is non-empty. The
     * secondToken parameter is passed as its own request argument.
     */
    public static void verifyCenterSendSms(String phone, String secondToken, String token1, String areaCode, final InspectSendSmsCallback callback) {
        String cellphoneNumber = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cellphoneNumber", PsdkEncrypt.encrypt(phone));
            if (!TextUtils.isEmpty(token1)) {
                jsonObject.put("secondToken", token1);
            }
            jsonObject.put("areaCode", areaCode);
            cellphoneNumber = jsonObject.toString();
        } catch (JSONException e) {
            PassportLog.d(TAG, "verifyCenterSendSms:%s", e.getMessage());
        }
        final HttpRequest<JSONObject> request = PL.getPassportApi()
                .verifyCenterSendSms(System.currentTimeMillis(), CommonUtils2.getQyId(), PassportApi2.getter().getAgentType(), "android_native", secondToken, CommonUtils2.getVersionName(PassportApi2.app()), cellphoneNumber);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                // On A00000, a non-empty data.secondToken replaces the stored inspect token and
                // the caller gets onVerifyUpSMS instead of onSuccess. Missing data, a missing key
                // or an empty token all end in plain onSuccess.
                if ("A00000".equals(code)) {
                    if (result.has("data")) {
                        JSONObject data = result.optJSONObject("data");
                        if (data != null && data.has("secondToken")) {
                            String token1 = data.optString("secondToken");
                            if (!CommonUtils2.isEmpty(token1)) {
                                RegisterManager.getInstance().setInspectToken1(token1);
                                callback.onVerifyUpSMS();
                            } else {
                                callback.onSuccess();
                            }
                            return;
                        }
                    }
                    callback.onSuccess();
                } else {
                    String msg = result.optString("msg");
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Unlike verifyCenterSendSms, token1 is passed as its own request argument and is never placed
     * in the JSON payload.
     */
    public static void verifyCenterSendSmsV2(String phone, String secondToken, String token1, String areaCode, final InspectSendSmsCallback callback) {
        String cellphoneNumber = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cellphoneNumber", PsdkEncrypt.encrypt(phone));
            jsonObject.put("areaCode", areaCode);
            cellphoneNumber = jsonObject.toString();
        } catch (JSONException e) {
            PassportLog.d(TAG, "verifyCenterSendSmsV2:%s", e.getMessage());
        }
        final HttpRequest<JSONObject> request = PL.getPassportApi()
                .verifyCenterSendSmsV2(System.currentTimeMillis(), CommonUtils2.getQyId(), PassportApi2.getter().getAgentType(), secondToken, token1, CommonUtils2.getVersionName(PassportApi2.app()), "android_native", cellphoneNumber);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if ("A00000".equals(code)) {
                    callback.onSuccess();
                    return;
                }
                // Here A00000 is always plain success, and a replacement token is looked for only
                // under B00023. B00023 without a usable token falls through to onFailed with that
                // code.
                if ("B00023".equals(code)) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null && data.has("secondToken")) {
                        String token1 = data.optString("secondToken");
                        if (!CommonUtils2.isEmpty(token1)) {
                            RegisterManager.getInstance().setInspectToken1(token1);
                            callback.onVerifyUpSMS();
                            return;
                        }
                    }
                }
                String msg = result.optString("msg");
                callback.onFailed(code, msg);
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();

            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Sends the encoded IMEI and the MAC address. iCallback fires only on A00000 with data.ablogin
     * equal to 1 or 2; optInt yields -1 when the key is not an int. Every other reply, and any
     * network failure, leaves iCallback uncalled.
     */
    public static String verifyStrangeLogin(final RequestCallback iCallback) {
        final HttpRequest<JSONObject> request = PL.getPassportApi()
                .verifyStrangeLogin("ablogin", PassportUtils.getAuthcookie(), "1", CommonUtils2.encoding(PassportApi2.getter().getIMEI()), PassportApi2.getter().getMacAddress());
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null && "A00000".equals(result.optString("code"))) {
                    if (result.has("data")) {
                        JSONObject data = result.optJSONObject("data");
                        if (data != null && data.has("ablogin")) {
                            int login_mode = data.optInt("ablogin", -1);
                            if (login_mode == 1 || login_mode == 2) {
                                iCallback.onSuccess();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                PassportLog.d(TAG, "verifyStrangeLogin failed");
            }
        });
        PassportApi2.getHttpProxy().request(request);
        return request.getUrl();
    }

    /**
     * The result is only logged, and the caller gets no callback.
     */
    public static void cancelAuthFromScan(String verifyid) {
        final HttpRequest<JSONObject> request = PL.getPassportApi()
                .cancelAuthFromScan(PassportApi2.getter().getAgentType(), verifyid);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                PassportLog.d(TAG, "cancelAuthFromScan : onSuccess : ", result.toString());
            }

            @Override
            public void onFailed(Object error) {
                PassportLog.d(TAG, "cancelAuthFromScan : onFailed");
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * GetPhoneNumberBindInfoParser turns the reply into the UserBindInfo that the callback
     * receives.
     */
    public static String getBindInfo(ICallback<UserBindInfo> callback) {
        HttpRequest<UserBindInfo> request = PL.getPassportApi()
                .getBindInfo(PassportUtils.getAuthcookie());
        request.parser(new GetPhoneNumberBindInfoParser());
        request.callback(callback);
        PassportApi2.getHttpProxy().request(request);
        return request.getUrl();
    }

    /**
     * 二维码登录，向服务器发送“生成登录Token”请求
     *
     * @param device_id 设备标识
     * @param extra_arg 额外参数，为空时传空字符串
     */
    public static String genQrloginToken(String device_id, String extra_arg, final ICallback<String> iCallback) {
        if (CommonUtils2.isEmpty(extra_arg)) {
            extra_arg = "";
        }
        final HttpRequest<JSONObject> request =
                PL.getPassportApi().qrGenLoginToken(device_id, extra_arg);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Success needs A00000 plus a data object, and the token is read from data.token.
                // Otherwise only the server msg reaches the caller, and the code is not passed on.
                String code = "A00000";
                if (code.equals(result.optString("code"))) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        iCallback.onSuccess(data.optString("token"));
                        return;
                    }
                }
                String errorCode = PsdkJsonUtils.readString(result, "code");
                String msg = PsdkJsonUtils.readString(result, "msg");
                iCallback.onFailed(msg);
            }

            @Override
            public void onFailed(Object error) {
                iCallback.onFailed(error);
            }
        });
        PassportApi2.getHttpProxy().request(request);
        return request.getUrl();
    }
}
