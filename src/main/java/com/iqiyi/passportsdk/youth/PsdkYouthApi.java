/*
 * Calls account endpoints for real-name checks, appeal status and the youth-mode password, which
 * can be set, changed, verified or queried. Each static method reads the auth cookie, builds an
 * HttpRequest through PL.getPassportApi(), attaches a callback and passes the request to
 * PassportApi2's HTTP proxy. Every method stops before any request when the cookie is empty and
 * reports onNetworkError(null). Except for appeal status, code "A00000" maps to onSuccess, any
 * other code to onFailed(code, msg), and transport failures to onNetworkError. Every callback use
 * is null-checked, so callers may pass null.
 */
package com.iqiyi.passportsdk.youth;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RequestCallbackNew;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.PassportLog2;
import app.util.CommonUtils2;

import org.json.JSONObject;

public class PsdkYouthApi {

    /**
     * Prefix for every log line written by these methods.
     */
    private static final String TAG = "PsdkYouthApi----->";

    /**
     * 校验用户实名信息
     */
    public static void checkRealName(String realName, String id, String zipcode, String address1, final RequestCallbackNew<String> callback){
        // Requires a logged-in auth cookie; without one the caller sees onNetworkError with a null
        // argument, the only sign that no request was sent.
        String aukey = PassportUtils.getAuthcookie();
        if(CommonUtils2.isEmpty(aukey)){
            if(callback != null){
                callback.onNetworkError(null);
            }
            PassportLog2.printLog(TAG,"authcookie or secret is null ,so return");
            return;
        }
        // Millisecond timestamp sent with the request; realName, id, zipcode and address1 are not
        // checked here, so empty values reach the server as given.
        long ts = System.currentTimeMillis();

        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().checkRealName(aukey, realName, id, zipcode, address1, ts);
        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                // A response missing "code" fails the "A00000" comparison below and so goes to
                // onFailed.
                String code = PsdkJsonUtils.readString(obj,"code");
                String msg = PsdkJsonUtils.readString(obj,"msg");
                PassportLog2.printLog(TAG,String.valueOf(obj));
                // On success the server's msg is the result; the return inside the null check
                // keeps onFailed from firing as well.
                if ("A00000".equals(code)) {
                    if(callback != null){
                        callback.onSuccess(msg);
                        return;
                    }
                }
                if(callback != null){
                    callback.onFailed(code,msg);
                }
            }

            @Override
            public void onFailed(Object failed) {
                if(callback != null){
                    callback.onNetworkError(failed);
                }
            }

        });
        // Sent only after the callback is attached, so the response always has a handler.
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    /**
     * 修改青少年模式密码
     */
    public static void modifyYouthPwd(String secret,String md5_secret,final RequestCallbackNew<String> callback){

        String userTicket = PassportUtils.getAuthcookie();
        // Unlike checkRealName, an empty secret also stops the call; md5_secret is not checked and
        // goes out as given.
        if(CommonUtils2.isEmpty(secret) || CommonUtils2.isEmpty(userTicket)){
            if(callback != null){
                callback.onNetworkError(null);
            }
            PassportLog2.printLog(TAG,"authcookie or secret is null ,so return");
            return;
        }

        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().modifyYouthPwd(userTicket,secret,md5_secret);

        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = PsdkJsonUtils.readString(obj,"code");
                String msg = PsdkJsonUtils.readString(obj,"msg");
                PassportLog2.printLog(TAG,String.valueOf(obj));
                if ("A00000".equals(code)) {
                    if(callback != null){
                        // Success carries an empty string, so callers learn only that the code was
                        // "A00000".
                        callback.onSuccess("");
                        return;
                    }
                }
                if(callback != null){
                    callback.onFailed(code,msg);
                }
            }

            @Override
            public void onFailed(Object failed) {
                if(callback != null){
                    callback.onNetworkError(failed);
                }
            }

        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    /**
     * 查询是否设置了青少年模式密码
     */
    public static void queryIfSetYouthPwd(final RequestCallbackNew<Boolean> callback){

        // Needs only the auth cookie, since nothing else is sent.
        String userTicket = PassportUtils.getAuthcookie();
        if(CommonUtils2.isEmpty(userTicket)){
            if(callback != null){
                callback.onNetworkError(null);
            }
            PassportLog2.printLog(TAG,"authcookie is null ,so return");
            return;
        }

        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().queryIfSetYouthPwd(userTicket);

        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = PsdkJsonUtils.readString(obj,"code");
                String msg = PsdkJsonUtils.readString(obj,"msg");
                PassportLog2.printLog(TAG,String.valueOf(obj));
                if ("A00000".equals(code)) {
                    // The answer sits in data.has_ym_secret; when the flag cannot be read the
                    // default false is reported, so a success response without it reads as no
                    // password set.
                    JSONObject dataJson = PsdkJsonUtils.readObj(obj,"data");
                    boolean hasSetPwd = PsdkJsonUtils.readBoolean(dataJson,"has_ym_secret",false);
                    if(callback != null){
                        callback.onSuccess(hasSetPwd);
                        return;
                    }
                }
                if(callback != null){
                    callback.onFailed(code,msg);
                }
            }

            @Override
            public void onFailed(Object failed) {
                if(callback != null){
                    callback.onNetworkError(failed);
                }
            }

        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    /**
     * 设置青少年模式密码
     */
    public static void setYouthPwd(String secret, final RequestCallbackNew<String> callback){

        String userTicket = PassportUtils.getAuthcookie();
        // Both the secret and the cookie must be non-empty before the request is built.
        if(CommonUtils2.isEmpty(secret) || CommonUtils2.isEmpty(userTicket)){
            if(callback != null){
                callback.onNetworkError(null);
            }
            PassportLog2.printLog(TAG,"authcookie or secret is null ,so return");
            return;
        }

        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().setYouthPwd(userTicket,secret);

        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = PsdkJsonUtils.readString(obj,"code");
                String msg = PsdkJsonUtils.readString(obj,"msg");
                PassportLog2.printLog(TAG,String.valueOf(obj));
                if ("A00000".equals(code)) {
                    if(callback != null){
                        // As with modifyYouthPwd, success carries an empty string rather than the
                        // server msg.
                        callback.onSuccess("");
                        return;
                    }
                }
                if(callback != null){
                    callback.onFailed(code,msg);
                }
            }

            @Override
            public void onFailed(Object failed) {
                if(callback != null){
                    callback.onNetworkError(failed);
                }
            }

        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    /**
     * 验证青少年模式的密码
     */
    public static void verifyYouthPwd(String secret,final RequestCallbackNew<JSONObject> callback){

        String userTicket = PassportUtils.getAuthcookie();
        // Same guard as setYouthPwd: an empty secret or cookie ends the call with
        // onNetworkError(null).
        if(CommonUtils2.isEmpty(secret) || CommonUtils2.isEmpty(userTicket)){
            if(callback != null){
                callback.onNetworkError(null);
            }
            PassportLog2.printLog(TAG,"authcookie or secret is null ,so return");
            return;
        }

        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().verifyYouthPwd(userTicket,secret);

        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = PsdkJsonUtils.readString(obj,"code");
                String msg = PsdkJsonUtils.readString(obj,"msg");
                PassportLog2.printLog(TAG,String.valueOf(obj));
                if ("A00000".equals(code)) {
                    // The whole data object is handed to onSuccess without further reading, so
                    // callers pick out the fields they need.
                    JSONObject dataJson = PsdkJsonUtils.readObj(obj,"data");
                    if(callback != null){
                        callback.onSuccess(dataJson);
                        return;
                    }
                }
                if(callback != null){
                    callback.onFailed(code,msg);
                }
            }

            @Override
            public void onFailed(Object failed) {
                if(callback != null){
                    callback.onNetworkError(failed);
                }
            }

        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    /**
     * 查询申诉进度
     * @param callback 返回json格式的结果，暂不做具体转换
     */
    public static void queryAppealStatus(final RequestCallbackNew<JSONObject> callback){

        String authCookie = PassportUtils.getAuthcookie();
        if (CommonUtils2.isEmpty(authCookie)) {
            if(callback != null){
                callback.onNetworkError(null);
            }
            PassportLog2.printLog(TAG,"authcookie or secret is null ,so return");
            return;
        }

        // Millisecond timestamp sent with the appeal query.
        long currentTS = System.currentTimeMillis();
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().queryAppealStatus(authCookie, currentTS);
        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                // No code check: every parsed response, including error codes, reaches onSuccess,
                // so callers must read "code" themselves.
                PassportLog2.printLog(TAG,String.valueOf(obj));
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }

            @Override
            public void onFailed(Object failed) {
                if(callback != null){
                    callback.onNetworkError(failed);
                }
            }

        });

        PassportApi2.getHttpProxy().request(httpRequest);

    }

    /**
     * 验证用户信息（证件尾号等）
     */
    public static void verifyIdentityTailNum(String zipcode, String address1, final RequestCallbackNew<String> callback) {

        String authCookie = PassportUtils.getAuthcookie();
        // Only the cookie is checked; zipcode and address1 go out as given, even when empty.
        if (CommonUtils2.isEmpty(authCookie)) {
            if(callback != null){
                callback.onNetworkError(null);
            }
            PassportLog2.printLog(TAG,"authcookie or secret is null ,so return");
            return;
        }

        long currentTS = System.currentTimeMillis();
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().verifyIdentityTailNum(authCookie, zipcode, address1, currentTS);
        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = PsdkJsonUtils.readString(obj,"code");
                String msg = PsdkJsonUtils.readString(obj,"msg");
                PassportLog2.printLog(TAG,String.valueOf(obj));
                if ("A00000".equals(code)) {
                    // "data" is read as a string, not an object, and that string is the success
                    // result.
                    String data = PsdkJsonUtils.readString(obj,"data");
                    if(callback != null){
                        callback.onSuccess(data);
                        return;
                    }
                }
                if(callback != null){
                    callback.onFailed(code,msg);
                }
            }

            @Override
            public void onFailed(Object failed) {
                if(callback != null){
                    callback.onNetworkError(failed);
                }
            }

        });
        PassportApi2.getHttpProxy().request(httpRequest);

    }

    /**
     * 身份验证接口
     */
    public static void verifyRealName(String realName, String id, String md5Secret,
                                      final RequestCallbackNew<JSONObject> callback) {

        String authCookie = PassportUtils.getAuthcookie();
        // Only the cookie is checked; unlike the youth-password methods, md5Secret and the name
        // fields are not checked for emptiness.
        if (CommonUtils2.isEmpty(authCookie)) {
            if(callback != null){
                callback.onNetworkError(null);
            }
            PassportLog2.printLog(TAG,"authcookie or secret is null ,so return");
            return;
        }

        long currentTS = System.currentTimeMillis();
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().verifyRealName(authCookie, realName, id, md5Secret, currentTS);
        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                PassportLog2.printLog(TAG,String.valueOf(obj));
                String code = PsdkJsonUtils.readString(obj,"code");
                String msg = PsdkJsonUtils.readString(obj,"msg");
                if ("A00000".equals(code)) {
                    // As in verifyYouthPwd, the data object goes to onSuccess unchanged.
                    JSONObject dataJson = PsdkJsonUtils.readObj(obj,"data");
                    if(callback != null){
                        callback.onSuccess(dataJson);
                        return;
                    }
                }
                if(callback != null){
                    callback.onFailed(code,msg);
                }
            }

            @Override
            public void onFailed(Object failed) {
                if(callback != null){
                    // Transport failures reach onNetworkError, the same callback the
                    // missing-cookie case uses with null.
                    callback.onNetworkError(failed);
                }
            }

        });
        PassportApi2.getHttpProxy().request(httpRequest);

    }
}
