/*
 * Wraps the passport HTTP API's profile, social-binding, QR-login, pendant, contact-import,
 * city-list and lottery-token calls as static methods. Each method gets an IPassportExtraApi
 * request from PassportApi2.getHttpApi, usually adds the current auth cookie from PassportUtils,
 * and attaches either a parser plus the caller's callback or an inline ICallback that reads the
 * JSON "code" field. It then sends the request through the shared HTTP proxy or through
 * request.request. Replies arrive later, so the methods that return a String hand back the request
 * URL, not a result. Some replies also write shared state: saved user info, SharedPreferences
 * token entries, and static tokens or bind state in BindInfo.
 */
package org.velreren.android.video.ui.account.extraapi;

import com.iqiyi.passportsdk.bean.BindInfo;
import com.iqiyi.passportsdk.bean.City;
import com.iqiyi.passportsdk.bean.Province;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.PCallback;
import com.iqiyi.passportsdk.iface.parser.NicknameOrIntroParser;
import com.iqiyi.passportsdk.iface.parser.UpdateInfoParser;
import com.iqiyi.passportsdk.internal.PsdkEncrypt;
import com.iqiyi.passportsdk.login.ScannerParser;
import com.iqiyi.passportsdk.register.IAuthCallback;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import d.e.p.a.usercache.SharedPrefsUtils;
import app.util.CommonUtils2;
import app.util.FingerPrintHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods, and the private constructor below blocks instances.
 */
public class PassportExtraApi {
    private PassportExtraApi() {}

    /**
     * 更新用户一些信息
     */
    public static String updateUserInfo(final String value1, String iconUrl, final String value2, String gender, String age, String city, final ICallback<String> callback) {

        // Sends the six profile fields and the auth cookie to updateInfo, and UpdateInfoParser
        // turns the JSON reply into the String given to the callback.
        HttpRequest<String> request = PassportApi2.getHttpApi(IPassportExtraApi.class).updateInfo(PassportUtils.getAuthcookie(),value1,iconUrl,value2,gender,age,city);
        request.parser(new UpdateInfoParser()).callback(callback);
        PassportApi2.getHttpProxy().request(request);

        // The URL is read right after dispatch, so it is available before the reply and says
        // nothing about success.
        return request.getUrl();
    }

    /**
     * 简化信息更新
     */
    public static String updateLiteUserInfo(final String nickname, String icon, final String intro, String gender, String age, String city, final ICallback<String> callback) {
        // Uses the same endpoint, parser and argument slots as updateUserInfo, with nickname, icon
        // and intro filling the value1, iconUrl and value2 positions.
        HttpRequest<String> request = PassportApi2.getHttpApi(IPassportExtraApi.class).updateInfo(PassportUtils.getAuthcookie(),nickname,icon,intro,gender,age,city);
        request.parser(new UpdateInfoParser()).callback(callback);
        PassportApi2.getHttpProxy().request(request);

        return request.getUrl();
    }


    /**
     * Calls updateInfoPaopao instead of updateInfo and reads the raw JSON itself instead of using
     * a parser, so it can also save the new values locally on success.
     */
    public static void updatePaopaoInfo(final String value1, String title, final String value2, String gender, String age, String city, final ICallback<String> callback) {

        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).updateInfoPaopao(PassportUtils.getAuthcookie(), value1, title, value2, gender, age, city);

        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {

                // Only the code string picks the outcome, and msg is read only for codes other
                // than the two handled below.
                switch (PsdkJsonUtils.readString(object, "code")) {
                    // The caller's onSuccess runs before PsdkUtils.saveUserInfo, so any code in
                    // that callback runs before the local save of these fields.
                    case "A00000":
                        callback.onSuccess("success");
                        PsdkUtils.saveUserInfo(value1, title, value2, gender, age, city);
                        break;
                    // Reports a fixed Chinese message meaning the nickname or signature input is
                    // invalid, and nothing is saved locally.
                    case "A00006":
                        callback.onFailed("输入的昵称或个性签名不合法");
                        break;
                    // Any other code passes the server's msg when the key exists, otherwise null,
                    // so callers must accept a null failure object.
                    default:
                        if (object.has("msg")) {
                            callback.onFailed(PsdkJsonUtils.readString(object,"msg"));
                        } else {
                            callback.onFailed(null);
                        }
                        break;
                }
            }

            // Transport failures are passed on unchanged, so the caller gets whatever object the
            // HTTP layer produced.
            @Override
            public void onFailed(Object object) {
               callback.onFailed(object);
            }
        });

        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * OTT平台--手机绑定
     */
    public static String bindOttToken(final String ottToken, final ICallback<Void> callback) {

        // The auth cookie, not a numeric user id, is what fills the slot named userId.
        String userId = PassportUtils.getAuthcookie();
        String version = CommonUtils2.getVersionName( PassportApi2.app());
        // The app version name and the default device fingerprint go with the OTT token so the
        // bind request carries this client's identity.
        String df = FingerPrintHelper.getDefaultFingerPrint();

        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).ott_token_bind(ottToken, userId, version, df);
        // PCallback adapts the JSON reply to the caller's ICallback<Void>.
        request.callback(new PCallback(callback));

        PassportApi2.getHttpProxy().request(request);

        return request.getUrl();
    }

    /**
     * Sends a scanned QR token with the auth cookie, app version and fingerprint, and
     * ScannerParser turns the reply into the ScannedTerminal given to the callback, with no URL
     * returned.
     */
    public static void loginByQrToken(final String token, final ICallback<ScannerParser.ScannedTerminal> callback) {

        String authcookie = PassportUtils.getAuthcookie();
        String version = CommonUtils2.getVersionName( PassportApi2.app());
        String finerPrint = FingerPrintHelper.getDefaultFingerPrint();

        HttpRequest<ScannerParser.ScannedTerminal> request = PassportApi2.getHttpApi(IPassportExtraApi.class).qrTokenLogin(
                token, authcookie, version, finerPrint);
        request.parser(new ScannerParser()).callback(callback);

        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 修改昵称
     */
    public static void updateNickname(String nickname, ICallback<String> callback) {
        // Only the nickname is filled; icon, intro, gender, age and city are sent as empty strings
        // through updateUserInfo.
        updateUserInfo(nickname,"","","","","",callback);
    }


    /**
     * 重置头像
     *
     * @param revertUrl 需要还原的头像链接
     */
    public static String resetIcon(String revertUrl, ICallback<Void> callback) {

        // Calls modifyIcon with revertUrl as the actual path, empty paopao URLs and isPaopao 0,
        // and returns that call's request URL.
        return modifyIcon(revertUrl, "", "", 0, callback);
    }

    /**
     * 获取挂件列表信息
     */
    public static void getPendantList(final IAuthCallback<JSONArray> callback) {

        // This query takes no auth cookie, unlike most calls here.
        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).queryPendantList();

        // Sent with request.request instead of the shared HTTP proxy.
        request.request(new ICallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                String code = object.optString("code");
                String msg = object.optString("msg");
                // Success needs code A00000 only, and the data array comes from optJSONArray, so
                // it can be null and is passed as it is.
                if ("A00000".equals(code)) {
                    JSONArray data = object.optJSONArray("data");
                    // With a null callback, a success reply falls through to the failure block,
                    // which also checks for null, so nothing is reported.
                    if (callback != null) {
                        callback.onSuccess(data);
                        return;
                    }
                }

                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }

            // A transport failure maps to onNetworkError, which callers can tell apart from a
            // server code reported through onFailed(code, msg).
            @Override
            public void onFailed(Object object) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
    }

    /**
     * 更新昵称 or 个性签名
     */
    public static String updateNicknameOrIntro(final String nickname, String intro, ICallback<String> callback) {

        // Fills only the nickname and intro slots of updateInfo, and NicknameOrIntroParser decides
        // what String or failure the callback gets.
        HttpRequest<String> request = PassportApi2.getHttpApi(IPassportExtraApi.class).updateInfo(PassportUtils.getAuthcookie(),nickname,"",intro,"","","");
        request.parser(new NicknameOrIntroParser()).callback(callback);
        PassportApi2.getHttpProxy().request(request);

        return request.getUrl();
    }

    /**
     * 上传通讯录信息
     */
    public static String importContacts2(String inviteCode, final ICallback<String> callback) {

        // Sends the invite code and auth cookie to importContacts.
        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).importContacts(PassportUtils.getAuthcookie(), inviteCode);

        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {

                // Any non-null reply counts as success whatever its code, and the caller gets the
                // JSON text; a null reply goes through this wrapper's own onFailed, which passes
                // null on.
                if(object != null){
                   callback.onSuccess(object.toString());
                }else{
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(Object object) {
                callback.onFailed(object);
            }
        });

        PassportApi2.getHttpProxy().request(request);

        return request.getUrl();
    }


    public static void getSnsBindInfo2(final ICallback<List<BindInfo>> callback) {

        // Asks for the social-account bind list of the current auth cookie.
        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).getSnsBindInfo(PassportUtils.getAuthcookie());

        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                String code = object.optString("code");
                String msg = object.optString("msg");
                if ("A00000".equals(code)) {
                    JSONArray data = object.optJSONArray("data");
                    // Success needs both code A00000 and a data array; a missing array falls
                    // through to onFailed(msg) even when the code was A00000.
                    if (data != null) {
                        List<BindInfo> result = new ArrayList<>();
                        for (int i = 0, j = data.length(); i < j; i++) {
                            // Each array entry becomes one BindInfo, and missing keys get the opt
                            // defaults 0, false and "", so an entry {"type":2} gives type 2,
                            // isBind false and an empty nickname.
                            JSONObject item = PsdkJsonUtils.readObj(data, i);
                            BindInfo bindInfo = new BindInfo();
                            bindInfo.type = item.optInt("type");
                            bindInfo.isBind = item.optBoolean("isBind");
                            bindInfo.nickname = item.optString("nickname");
                            result.add(bindInfo);
                        }
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        // Returning here stops the failure call below from also running after a
                        // successful list.
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            // Transport errors reach the caller as onFailed(null), with no message.
            @Override
            public void onFailed(Object object) {
                if (callback != null) {
                    callback.onFailed(null);
                }
            }
        });

        PassportApi2.getHttpProxy().request(request);
    }



    public static void getNickRecommend(String suffix,ICallback<JSONObject> icallback){
        // Passes the raw JSON reply straight to the caller's callback, with no check of the code
        // field.
        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).nickRec(PassportUtils.getAuthcookie(), suffix);

        request.callback(icallback);
        PassportApi2.getHttpProxy().request(request);
    }
    /**
     * 获取挂件及背景预览参数信息
     */
    public static void getPendantParams(final IAuthCallback<JSONObject> callback) {

        // Asks for pendant and background preview parameters with the auth cookie, and the reply
        // is handled below before it reaches the caller.
        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).queryPendantParams(PassportUtils.getAuthcookie());

        request.request(new ICallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                String code = object.optString("code");
                String msg = object.optString("msg");
                JSONObject data = object.optJSONObject("data");
                // Needs code A00000 and a non-null data object, yet the callback gets the whole
                // reply object, not just data.
                if ("A00000".equals(code) && data != null) {
                    if (callback != null) {
                        callback.onSuccess(object);
                        return;
                    }
                }

                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object object) {
                // Unlike getPendantList, a transport failure is reported as onFailed with two
                // empty strings, not onNetworkError.
                if (callback != null) {
                    callback.onFailed("", "");
                }
            }
        });
    }

    /**
     * 修改头像
     *
     * @param actualPath  实际路径
     * @param hdPaopaoUrl 高清泡泡图片链接
     * @param paopaoUrl   泡泡图片链接
     * @param isPaopao    是否为泡泡上传的照片
     */
    public static String modifyIcon(String actualPath, String hdPaopaoUrl, String paopaoUrl, int isPaopao, ICallback<Void> callback) {

        // The endpoint takes isPaopao before paopaoUrl, so the order here differs from this
        // method's own parameter order.
        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).modify_icon(PassportUtils.getAuthcookie(), actualPath,hdPaopaoUrl,isPaopao,paopaoUrl);
        // Sent with request.request, and PCallback adapts the JSON reply to ICallback<Void>.
        request.request(new PCallback(callback));

        return request.getUrl();
    }

    public static void authLottery(final IAuthCallback<String> callback) {

        // Both the auth cookie and the user id go with the app id and secret to get an access
        // token for the lottery H5 page.
        String authcookie = PassportUtils.getAuthcookie();
        String userId = PassportUtils.getUserId();

        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).authForLotteryH5Page(
                "YOUR_LOTTERY_APP_ID",
                "YOUR_LOTTERY_APP_SECRET",
                userId, authcookie);

        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                String code = object.optString("code");
                String msg = object.optString("msg");
                // Tokens are read only when the code is A00000 and a data object exists; anything
                // else reaches onFailed(code, msg).
                if ("A00000".equals(code)) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        String accessToken = data.optString("access_token");
                        long expiresIn = data.optLong("expires_in");
                        String refreshToken = data.optString("refresh_token");
                        // The expiry, refresh token, access token and the current time are all
                        // written to the same SharedPreferences file, so later readers can tell
                        // when expires_in was received.
                        SharedPrefsUtils.putLong("passport_expires_in", expiresIn, "com.iqiyi.passportsdk.SharedPreferences");
                        SharedPrefsUtils.putString("passport_refresh_token", refreshToken, "com.iqiyi.passportsdk.SharedPreferences");
                        SharedPrefsUtils.putString("passport_access_token", accessToken, "com.iqiyi.passportsdk.SharedPreferences");
                        SharedPrefsUtils.putLong("passport_save_time", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                        // The tokens are saved even when no callback is given, and then the method
                        // ends without any report.
                        if (callback != null) {
                            callback.onSuccess(accessToken);
                            return;
                        }
                    }
                }
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object object) {
                // Transport failures call onNetworkError.
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });

        PassportApi2.getHttpProxy().request(request);
    }

    public static void refreshLotteryToken(String refresh_token, final IAuthCallback<String> callback) {

        // The literal "refresh_token" goes ahead of the given refresh token, with the same app id
        // and secret as authLottery.
        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).refreshTokenForLotteryH5Page(
                "YOUR_LOTTERY_APP_ID",
                "YOUR_LOTTERY_APP_SECRET",
                "refresh_token", refresh_token);

        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                String code = object.optString("code");
                String msg = object.optString("msg");
                if ("A00000".equals(code)) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        String accessToken = data.optString("access_token");
                        long expiresIn = data.optLong("expires_in");
                        String refreshToken = data.optString("refresh_token");
                        // Overwrites the same four keys that authLottery writes, so the stored
                        // tokens always come from whichever of the two calls succeeded last.
                        SharedPrefsUtils.putLong("passport_expires_in", expiresIn, "com.iqiyi.passportsdk.SharedPreferences");
                        SharedPrefsUtils.putString("passport_refresh_token", refreshToken, "com.iqiyi.passportsdk.SharedPreferences");
                        SharedPrefsUtils.putString("passport_access_token", accessToken, "com.iqiyi.passportsdk.SharedPreferences");
                        SharedPrefsUtils.putLong("passport_save_time", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                        if (callback != null) {
                            callback.onSuccess(accessToken);
                            return;
                        }
                    }
                }
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }

            // Transport failures call onNetworkError, as in authLottery.
            @Override
            public void onFailed(Object object) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });

        PassportApi2.getHttpProxy().request(request);
    }
    public static void bindSns(int type,String url,String appId,String openId,String qyErr,final ICallback<Boolean> callback) {

        // The int type is sent as a decimal string, together with the union app value from
        // PassportApi2.getter().
        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).snsBind(PassportUtils.getAuthcookie(), type + "",url,appId,openId,
                qyErr, PassportApi2.getter().getUnionApp());

        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                String code = object.optString("code");
                String msg = object.optString("msg");
                // A00000 reports true, and P00704 reports false through onSuccess, not onFailed,
                // so callers must look at the Boolean.
                if ("A00000".equals(code)) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                } else if ("P00704".equals(code)) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        // The token is stored in static BindInfo.sBindToken only when data exists;
                        // otherwise the old static value stays.
                        BindInfo.sBindToken = data.optString("token");
                    }
                    if (callback != null) {
                        callback.onSuccess(false);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            }

            @Override
            public void onFailed(Object object) {
                // Transport failures call onFailed(null).
                if (callback != null) {
                    callback.onFailed(null);
                }
            }
        });

        PassportApi2.getHttpProxy().request(request);
    }
    public static void unbindSns(int type,final ICallback<Boolean> callback) {

        // Sends the type as a decimal string with the auth cookie to snsUnBind.
        HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).snsUnBind(PassportUtils.getAuthcookie(), type + "");

        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                String code = object.optString("code");
                String msg = object.optString("msg");
                // A00000 reports true, and P00703 stores data.token in static
                // BindInfo.sUnBindToken and reports false through onSuccess.
                if ("A00000".equals(code)) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                } else if ("P00703".equals(code)) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        BindInfo.sUnBindToken = data.optString("token");
                    }
                    if (callback != null) {
                        callback.onSuccess(false);
                    }
                } else {
                    // Any other code passes the server msg to onFailed.
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            }

            @Override
            public void onFailed(Object object) {
                // Transport failures call onFailed(null).
                if (callback != null) {
                    callback.onFailed(null);
                }
            }
        });

        PassportApi2.getHttpProxy().request(request);
    }

    public static void getThirdExtInfo(int type,String url,String appId,String openId,final ICallback<JSONObject> callback) {

            // Sends the fixed argument "1" with the third-party url, appId, openId and union app
            // value.
            HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).thirdExtInfo(PassportUtils.getAuthcookie(), type + "", "1",url, appId, openId, PassportApi2.getter().getUnionApp());

            request.callback(new ICallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    String code = PsdkJsonUtils.readString(object, "code");
                    String msg = PsdkJsonUtils.readString(object, "msg");
                    if ("A00000".equals(code)) {
                            if (callback != null) {
                                // On A00000 the callback gets only the data object read by
                                // PsdkJsonUtils.readObj, not the whole reply.
                                callback.onSuccess(PsdkJsonUtils.readObj(object, "data"));
                            }
                        } else {
                            // Any other code passes the server msg to onFailed.
                            if (callback != null) {
                                callback.onFailed(msg);
                        }
                    }
                }

                @Override
                public void onFailed(Object error) {
                    // Transport failures call onFailed(null).
                    if (callback != null) {
                        callback.onFailed(null);
                    }
                }
            });

            PassportApi2.getHttpProxy().request(request);
    }

    public static void verifyAndBind2(final int type, final int actiontype, String url, String appId, String openId, String qyErrToken, final ICallback<Void> callback) {

            // qyErrToken is passed through PsdkEncrypt.encrypt before sending, and type and
            // actiontype are sent as decimal strings with the fixed "1".
            HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).verifyAndBind(PassportUtils.getAuthcookie(), type + "", PsdkEncrypt.encrypt(qyErrToken), actiontype+"","1",  openId, appId, url );

            request.callback(new ICallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    String code = object.optString("code");
                    String msg = object.optString("msg");
                    if ("A00000".equals(code)) {
                        if (callback != null) {
                            // Updates the static bind state for this type, bound when actiontype
                            // is 50 and unbound for any other value, for example 51; this runs
                            // only when a callback is given.
                            BindInfo.modifyState(type, actiontype == 50);
                            callback.onSuccess(null);
                        }
                    } else {
                        // Any code other than A00000 passes the server msg to onFailed.
                        if (callback != null) {
                            callback.onFailed(msg);
                        }
                    }
                }

                @Override
                public void onFailed(Object object) {
                    // Transport failures call onFailed(null).
                    if (callback != null) {
                        callback.onFailed(null);
                    }
                }
            });

            PassportApi2.getHttpProxy().request(request);
    }

    public static void getCityList2(final ICallback<JSONObject> callback) {
        // The network call runs only when either static cache, Province.sProvinces or
        // City.sCityMap, is empty, and this method does not fill either cache itself.
        if (Province.sProvinces.isEmpty() || City.sCityMap.isEmpty()) {
            HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPassportExtraApi.class).getCityList(PassportUtils.getAuthcookie());
            request.callback(new ICallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    String code = object.optString("code");
                    String msg = object.optString("msg");
                    // On A00000 the caller gets the data object, which can be null if the key is
                    // missing.
                    if ("A00000".equals(code)) {
                        if (callback != null) {
                            callback.onSuccess(object.optJSONObject("data"));
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(msg);
                        }
                    }
                }

                @Override
                public void onFailed(Object object) {
                    // Transport failures call onFailed(null).
                    if (callback != null) {
                        callback.onFailed(null);
                    }
                }
            });

            PassportApi2.getHttpProxy().request(request);
        } else {
            // When both caches already hold entries, the callback gets null at once instead of
            // server data.
            callback.onSuccess(null);
        }
    }
}
