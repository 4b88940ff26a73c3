/*
 * Manages the signed-in session: it turns server user-info responses into the current user, keeps
 * web cookies in step with the encrypted auth value, and runs logout, session checks and auth
 * renewal. Requests go out asynchronously through PassportApi2's HTTP proxy, and each result
 * arrives in an inline callback that updates shared state and then tells the caller. loginByAuth
 * and updateUserInfoAndAuthentication end in onGetUserInfo, or first go through getVipInfoFromBoss
 * when the response msg is "A00301". tryToSyncCookie finishes by calling notifyLoginSuccess. The
 * login type and the verification state live in this single instance and in shared preferences. A
 * logout whose server request failed is kept in preferences and sent again by handleLogoutInfo.
 */
package com.iqiyi.psdk.base.login;

import app.util.PassportLog2;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.iqiyi.passportsdk.external.IContext;
import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.external.http.IWithHeaderCallback;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.iface.parser.VipResponseParser;
import com.iqiyi.passportsdk.login.PwdLoginCallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.model.UserInfo.LoginResponse;
import com.iqiyi.passportsdk.model.UserInfo.USER_STATUS;
import com.iqiyi.passportsdk.register.GetOtherAuthcookieCallback;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;
import passport.core.PassportApi2;
import com.iqiyi.psdk.base.PBUtil;
import com.iqiyi.psdk.base.utils.PBFingerSDKLoginHelper;
import com.iqiyi.psdk.base.utils.PBModules;
import com.iqiyi.psdk.base.utils.PBPingback;
import com.iqiyi.psdk.base.utils.PBSpUtil;
import com.iqiyi.psdk.base.utils.PBUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.event.passport.PassportEvent;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Reached as one shared instance through getInstance. It keeps the login type, the verification
 * state, the cached QC005 value, one registered PassportCallback and the fido flag in memory, and
 * writes the first two to preferences whenever they are set.
 */
public class PBLoginMgr {

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully constructed
     * instance.
     */
    private static volatile PBLoginMgr loginInstance;

    public static final String TAG = "PBLoginMgr---> ";
    /**
     * Preference key that setLoginType writes. loadLoginType also looks for it in an older
     * preference file.
     */
    public static final String SNS_LOGIN_TYPE = "SNS_LOGIN_TYPE";
    /**
     * Key of a counter that logout raises by one on every call, whether or not a server logout
     * request is sent.
     */
    public static final String ACTIVE_LOGOUT_COUNT = "ACTIVE_LOGOUT_COUNT";
    /**
     * Key of a boolean that onGetUserInfo sets true only when the response's activated field
     * equals "1". Every logout sets it false.
     */
    public static final String LOGIN_MAIL_ACTIVATED = "LOGIN_MAIL_ACTIVATED";
    /**
     * Key for verificationState. It is stored in a per-user preference file named by
     * PBUtil.getSpNameUserId, not in the shared passport file.
     */
    public static final String VERIFICATION_STATE = "VERIFICATION_STATE";
    public static final String IS_IQIYI_LOGIN = "IS_IQIYI_LOGIN";


    /**
     * 爱奇艺独立包名
     */
    public static final String QIYIYS = "com|qiyi|video".replace('|', '.');
    /**
     * Package name that getAppId compares with the running app's package. getBossPlatformCode uses
     * that result to choose a platform code.
     */
    public static final String PPSYS = "tv.pps.mobile";
    /**
     * The only listener for login, logout and user-info changes. registerCallback replaces it, and
     * while it is null those notifications go only to the event bus.
     */
    private PassportCallback passportCallback;
    /**
     * Read back from preferences by the constructor. setLoginType keeps this field and the stored
     * value in step.
     */
    private int loginType = -1;
    /**
     * Held only in memory and never persisted, so it is false in every new process until
     * setFidoEnable is called.
     */
    private boolean fidoEnable;

    /**
     * Both fields are read from storage here, so the first getInstance call does preference reads.
     * verificationState is loaded for whichever user id PBUtil.getSpNameUserId returns at that
     * moment.
     */
    public PBLoginMgr() {
        loginType = loadLoginType();
        verificationState = loadVerificationState();
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static PBLoginMgr getInstance() {
        if (loginInstance == null) {
            synchronized (PBLoginMgr.class) {
                if (loginInstance == null) {
                    loginInstance = new PBLoginMgr();
                }
            }
        }
        return loginInstance;
    }

    /**
     * Possible values of verificationState. -1 is returned by loadVerificationState when nothing
     * is stored for the current user.
     */
    public static final int VERIFICATION_UNKNOW = -1;
    public static final int VERIFICATION_UNVERIFIED = 0;
    public static final int VERIFICATION_VERIFIED = 1;
    /**
     * Cached copy of the stored state. getVerificationState can raise it to VERIFICATION_VERIFIED
     * as a side effect of reading it.
     */
    private int verificationState = -1;

    /**
     * Reads the login type with a migration step. -101 is a sentinel, so getting it back means the
     * key is absent from the passport file. The value is then read from the older default file
     * and, if found, copied forward. Example: new file empty, old file holds 2, so 2 is saved to
     * the new file and returned. Both files empty, so -1 is returned and nothing is written.
     */
    private int loadLoginType() {
        int type = PassportApi2.basecore().getValue(SNS_LOGIN_TYPE, -101, "com.iqiyi.passportsdk.SharedPreferences");
        if (type == -101) {
            try {
                type = PassportApi2.basecore().getValue(SNS_LOGIN_TYPE, -1, "default_sharePreference");
                if (type != -1) {
                    PassportApi2.basecore().saveKeyValue(SNS_LOGIN_TYPE, type, "com.iqiyi.passportsdk.SharedPreferences");
                }
            } catch (ClassCastException e) {
                // The older file may hold this key with a different value type. The resulting
                // ClassCastException falls back to -1 instead of breaking construction.
                type = -1;
            }
        }
        return type;
    }

    /**
     * Replaces any previously registered callback, because only one listener is kept.
     */
    public void registerCallback(PassportCallback callback) {
        passportCallback = callback;
    }


    /**
     * Built once per instance and then reused, so every request this process makes sends the same
     * value.
     */
    private String qc005Cache;

    /**
     * Built from the encoded value of getQyidv2 followed directly by System.currentTimeMillis,
     * that is, the encoded id and then a millisecond count. Because of the timestamp, the result
     * is never empty after the first build.
     */
    public String getQC005() {
        if (TextUtils.isEmpty(qc005Cache)) {
            qc005Cache = PBUtils.encoding(PassportApi2.getter().getQyidv2()) + System.currentTimeMillis();
        }
        return qc005Cache;
    }

    /**
     * Refreshes web cookies from an encrypted auth value. An empty value wipes all cookies and
     * reports failure with a null message. Otherwise the server is asked for Set-Cookie headers,
     * which are written to both cookie domains, and success is reported with a null result.
     */
    private void syncAuthcookieForOther(String qencry, final GetOtherAuthcookieCallback<String> callback) {
        if (TextUtils.isEmpty(qencry)) {
            clearCookies(callback, null);
            return;
        }
        requestAuthcookie2ForOther(qencry, new GetOtherAuthcookieCallback() {
            @Override
            public void onSuccess(Object result) {
                // The callback result is cast without a check. requestAuthcookie2ForOther passes
                // the Set-Cookie header list, which can be null.
                List<String> cookies = (List<String>) result;
                handleAuthcookies(cookies);
            }

            //设置cookie 回调
            public void handleAuthcookies(List<String> cookies) {
                // A null or empty header list goes to this object's own onFailed. A successful
                // response that carries no cookies therefore still sends the caller down its
                // failure path.
                if (cookies != null && cookies.size() != 0) {
                    setCookiesFromList(cookies);
                    PassportLog2.printLog(TAG, "acquire authcookie2 successful");
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    onFailed("response header without Set-cookie");
                }
            }

            @Override
            public void onFailed(String msg) {
                notifyAuthcookieFailed(callback, msg);
                PassportLog2.printLog(TAG, "acquire authcookie2 failed");
            }
        });
    }


    /**
     * Used when the server cookie request fails: builds cookies locally from the login response.
     * P00001 gets the encrypted auth, P00002 a URL-encoded JSON summary of the user, and P00003
     * the user id, each set on both domains. A null response only records the sync as failed.
     */
    private void setCookiesFromResponse(UserInfo.LoginResponse loginResponse) {
        if (loginResponse == null) {
            saveSyncCookieResult(false);
            return;
        }
        // A JSONException is only logged, so fields put before the failure stay in the object and
        // the later ones are missing.
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", loginResponse.getUserId());
            obj.put("user_name", loginResponse.uname);
            obj.put("email", loginResponse.email);
            obj.put("nickname", loginResponse.uname);
            obj.put("pru", loginResponse.getUserId());
            obj.put("type", loginResponse.accountType);
            obj.put("pnickname", loginResponse.uname);
        } catch (JSONException e) {
            PassportLog2.printLog(TAG, e.getMessage());
        }

        // Stays null if encoding fails. String concatenation then writes the P00002 cookie with
        // the literal text null.
        String songStr = null;
        try {
            songStr = URLEncoder.encode(obj.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            PassportLog2.printLog(TAG, e.getMessage());
        }
        // Any error from the cookie APIs is only logged, so the login flow continues without these
        // cookies.
        try {
            // Before Lollipop the cookie store needs a CookieSyncManager created before use and
            // synced afterwards. Later levels persist with flush instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(PassportApi2.app());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(".iqiyi.com", "P00001=" + loginResponse.cookie_qencry);
            cookieManager.setCookie(".iqiyi.com", "P00002=" + songStr);
            cookieManager.setCookie(".iqiyi.com", "P00003=" + loginResponse.getUserId());
            cookieManager.setCookie(".pps.tv", "P00001=" + loginResponse.cookie_qencry);
            cookieManager.setCookie(".pps.tv", "P00002=" + songStr);
            cookieManager.setCookie(".pps.tv", "P00003=" + loginResponse.getUserId());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
        } catch (Throwable t) {
            PassportLog2.printLog(TAG, t.getMessage());
        }
    }

    /**
     * Marks the sync as successful before writing anything, then sets every Set-Cookie value on
     * both domains.
     */
    private void setCookiesFromList(List<String> list) {
        saveSyncCookieResult(true);
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(PassportApi2.app());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            for (String str : list) {
                // Keeps only the text before the first ';'. For example, "P00001=abc; Path=/;
                // HttpOnly" becomes "P00001=abc", which drops the attributes.
                String cookie = str.split(";")[0];
                cookieManager.setCookie(".iqiyi.com", cookie);
                cookieManager.setCookie(".pps.tv", cookie);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
        } catch (Throwable t) {
            PassportLog2.printLog(TAG, t.getMessage());
        }
    }

    /**
     * Sends the cookie request with the environment info, the H5 agent type and the cached QC005
     * value, and asks for response headers back. A body code of "A00000" passes the Set-Cookie
     * list on, and any other code passes the body's msg. The callback runs later and must not be
     * null, because every branch calls it.
     */
    public void requestAuthcookie2ForOther(String qencry, final GetOtherAuthcookieCallback<List<String>> callback) {
        IContext context = PassportApi2.getter();
        String envinfo = PBModules.getEnvinfo();
        String agentType = context.getAgentTypeForH5();
        String qc005 = getQC005();

        HttpRequest<JSONObject> request = PassportApi2.getBaseApi().requestAuthcookie2ForOther(qencry, envinfo, agentType, qc005, true);
        request.callback(new IWithHeaderCallback() {
            @Override
            public void onSuccess(Object result1, Object result2) {
                JSONObject json = (JSONObject) result1;
                // The header map is cast without a check. If it has no entry under that exact key,
                // the lookup below gives null and that null reaches the caller.
                Map<String, List<String>> headers = (Map<String, List<String>>) result2;
                handleResponse(json, headers);
            }

            //json数据的解析
            public void handleResponse(JSONObject json, Map<String, List<String>> headers) {
                String code = PsdkJsonUtils.readString(json, "code");
                if ("A00000".equals(code)) {//如果是A00000表示成功
                    List<String> list = headers.get("Set-Cookie");
                    callback.onSuccess(list);
                } else {
                    String msg = PsdkJsonUtils.readString(json, "msg");
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onFailed(Object result) {
                // A transport failure reports an empty message, which callers can tell apart from
                // a server msg.
                callback.onFailed("");
            }
        });
        //发送请求
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Persisted flag that tryToSyncCookie reads to decide whether the server cookie request can be
     * skipped.
     */
    private void saveSyncCookieResult(boolean success) {
        PBSpUtil.setSyncCookieResult(success);
    }

    private void clearAuthcookies() {
        clearCookies(null, "");
    }

    /**
     * Records the sync as failed, removes every cookie in the WebView store (not only the two
     * domains written above), then passes msg to the callback if there is one.
     */
    private void clearCookies(GetOtherAuthcookieCallback<String> callback, String msg) {
        saveSyncCookieResult(false);
        try {
            // Unlike the cookie setters, this creates CookieSyncManager and syncs on every API
            // level.
            CookieSyncManager.createInstance(PassportApi2.app());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            PassportLog2.printLog(TAG, e.getMessage());
        }
        notifyAuthcookieFailed(callback, msg);
    }

    /**
     * Tolerates a null callback, so callers that pass none simply skip the notification.
     */
    private void notifyAuthcookieFailed(GetOtherAuthcookieCallback<String> callback, String msg) {
        if (callback != null) {
            callback.onFailed(msg);
        }
    }

    /**
     * Same null-tolerant pattern as notifyAuthcookieFailed, but for RequestCallback with a code
     * and a message.
     */
    private void notifyRenewFailed(RequestCallback callback, String code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }

    /**
     * 同步cookie
     */
    public void tryToSyncCookie(String qencry, UserInfo user, final boolean success) {
        // With no logged-in user, cookies are wiped and login listeners are still notified if
        // success is true.
        if (user == null || user.getUserStatus() != USER_STATUS.LOGIN) {
            clearAuthcookies();
            notifyLoginSuccess(success);
            return;
        }
        // The current user's encrypted auth. qencry is the value the caller compares it with.
        String cookie_qencry = null;
        if (user.getLoginResponse() != null) {
            cookie_qencry = user.getLoginResponse().cookie_qencry;
        }
        if (!TextUtils.isEmpty(cookie_qencry)) {//登陆成功
            // The server round trip is skipped only when the last sync succeeded and the auth
            // value is unchanged. A failed earlier sync or a new auth, for example after
            // setAuthcookie replaced it, forces a fresh request.
            if (!PBSpUtil.getSyncCookieResult() || !cookie_qencry.equals(qencry)) {
                syncAuthcookieForOther(cookie_qencry, new GetOtherAuthcookieCallback<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        PassportLog2.printLog(TAG, "create cookie for h5 successful");
                        handleCookieResult(obj);
                    }

                    public void handleCookieResult(String obj) {
                        notifyLoginSuccess(success);
                    }

                    // On server failure, cookies are built locally from the login response and
                    // login success is still reported, so a cookie problem does not stop the login
                    // notification.
                    @Override
                    public void onFailed(String msg) {
                        PassportLog2.printLog(TAG, "create cookie for h5 failed");
                        setCookiesFromResponse(user.getLoginResponse());
                        notifyLoginSuccess(success);
                    }
                });
            } else {
                notifyLoginSuccess(success);
            }
        } else {
            // A logged-in user without an encrypted auth has all cookies wiped.
            clearAuthcookies();
            notifyLoginSuccess(success);
        }
    }

    /**
     * Does nothing when success is false. Otherwise it sends PassportEvent(1) when the module
     * manager uses event delivery, calls the registered callback, and fires the login flow's
     * one-shot listener. It then clears that listener so it cannot fire twice.
     */
    private void notifyLoginSuccess(boolean success) {
        if (success) {
            if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
                ModuleManager.getInstance().sendEvent(new PassportEvent(1));
            }
            if (passportCallback != null) {
                passportCallback.onLogin();
            }
            PBLoginFlow loginFlow = PBLoginFlow.get();
            if (loginFlow != null && loginFlow.getOnLoginSuccessListener() != null) {
                loginFlow.getOnLoginSuccessListener().onLoginSuccess();
                loginFlow.setOnLoginSuccessListener(null);
            }
        }
    }

    /**
     * Same fan-out as a login success, but with event id 3 and without the login-flow listener.
     */
    public void onLoginUserInfoChanged() {
        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new PassportEvent(3));
        }
        if (passportCallback != null) {
            passportCallback.onLoginUserInfoChanged();
        }
    }

    /**
     * Sends again a server logout whose earlier attempt failed. requestLogout stored the auth on
     * that failure and removes the key only after a successful response.
     */
    public void handleLogoutInfo() {
        String info = PassportApi2.basecore().getValue("LOGIN_OUT_INFO", null, "com.iqiyi.passportsdk.SharedPreferences");
        if (!PBUtils.isEmpty(info)) {
            requestLogout(info);
        }
    }

    /**
     * 通过authcookie登录
     */
    public void loginByAuth(String auth, final RequestCallback callback) {
        // Read before the request goes out. It becomes onGetUserInfo's showPb flag, so a
        // login_success pingback is recorded only when nobody was logged in before.
        final boolean isUseOld = PassportApi2.isLogin();
        // An empty argument means the session is refreshed with the stored authcookie.
        if (PBUtils.isEmpty(auth)) {
            auth = PBUtil.getAuthcookie();
        }
        final String authcookie = auth;
        String versionName = PBUtils.getVersionName(PassportApi2.app());
        // Asks for user info plus several membership groups. A null version name is sent as an
        // empty string.
        HttpRequest<UserInfo.LoginResponse> request = PassportApi2.getBaseApi().info(authcookie, 0, PassportApi2.getter().getMacAddress(), PBUtils.encoding(PassportApi2.getter().getIMEI()),
                1, "userinfo,qiyi_vip,qiyi_tennis_vip,fun_vip,sport_vip,update_items",
                versionName == null ? "" : versionName, "1");
        request.parser(new LoginResponseParser(0)).callback(new ICallback() {
            @Override
            public void onSuccess(Object data) {
                UserInfo.LoginResponse loginResponse = (UserInfo.LoginResponse) data;
                handleLoginResponse(loginResponse);
            }

            //loginByAuth 的回调
            public void handleLoginResponse(UserInfo.LoginResponse loginResponse) {
                // Success needs code "A00000". The authcookie used is copied into the response so
                // the stored user keeps it. When msg is "A00301", membership data is fetched by
                // getVipInfoFromBoss before the user is stored, and that path reports success
                // itself.
                if (loginResponse != null && "A00000".equals(loginResponse.code)) {
                    loginResponse.cookie_qencry = authcookie;
                    if (!"A00301".equals(loginResponse.msg)) {
                        onGetUserInfo(loginResponse, isUseOld);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        getVipInfoFromBoss(loginResponse, isUseOld, null, callback);
                    }
                } else {
                    if (callback != null) {
                        if (loginResponse != null) {
                            callback.onFailed(loginResponse.code, loginResponse.msg);
                        } else {
                            // A null parsed response reports both code and message as null.
                            callback.onFailed(null, null);
                        }
                    }
                }

            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    // Transport failures go to onNetworkError instead of onFailed, so callers can
                    // tell network problems from server rejections.
                    callback.onNetworkError();
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 退出登录
     */
    private void requestLogout(final String auth) {
        // Local state is cleared by logout whatever happens here. This request only keeps the auth
        // on failure so handleLogoutInfo can resend it.
        HttpRequest<JSONObject> request = PassportApi2.getBaseApi().logout(auth);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                onLogoutSuccess(jsonObject);
            }

            // 退出请求的回调处理
            public void onLogoutSuccess(JSONObject object) {
                clearLogoutInfo();
            }

            @Override
            public void onFailed(Object error) {
                // Only one pending auth is stored, so a later failure overwrites an earlier one.
                saveLogoutInfo(auth);
            }

            private void saveLogoutInfo(String auth) {
                PassportApi2.basecore().saveKeyValue("LOGIN_OUT_INFO", auth, "com.iqiyi.passportsdk.SharedPreferences");
            }

            private void clearLogoutInfo() {
                PassportApi2.basecore().removeKeyValue("LOGIN_OUT_INFO", "com.iqiyi.passportsdk.SharedPreferences");
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Passes its argument through as logout_inner. renewAuthcookie calls it with true, which skips
     * the server request.
     */
    private void logoutSilently(boolean notify) {
        logout(notify, USER_STATUS.LOGOUT);
    }

    /**
     * The server logout is sent only when the call is not inner and a user is still logged in.
     * isLogin has to be read here, before the current user is replaced below.
     */
    public void logout(boolean logout_inner, USER_STATUS status) {
        if (!logout_inner && PassportApi2.isLogin()) {
            requestLogout(PBUtil.getAuthcookie());
        }
        //记录退出次数
        int count = PassportApi2.basecore().getValue(ACTIVE_LOGOUT_COUNT, 0, "com.iqiyi.passportsdk.SharedPreferences");
        PassportApi2.basecore().saveKeyValue(ACTIVE_LOGOUT_COUNT, (count + 1), "com.iqiyi.passportsdk.SharedPreferences");

        clearTokens();
        // cu is read before setCurrentUser replaces it. The carried-over account, area code,
        // phone, email and icon come from it, and so does the login response that
        // saveFingerLoginInfo uses.
        UserInfo user = new UserInfo();
        UserInfo cu = PassportApi2.user();

        user.setUserAccount(cu.getUserAccount());
        user.setAreaCode(cu.getAreaCode());
        user.setUserPhoneNum(cu.getUserPhoneNum());
        user.setUserEmail(cu.getUserEmail());
        user.setLastIcon(cu.getLastIcon());

        user.setUserStatus(status);
        // An empty response with empty membership objects, not null, so later reads of the vip
        // fields on the logged-out user find objects.
        user.setLoginResponse(createEmptyLoginResponse());

        saveFingerLoginInfo(cu);
        PassportApi2.setCurrentUser(user);
        saveMailActivated(false);
        PBUtil.setLoginType(-1);
        // Third-party SDK sessions are ended as well.
        PassportApi2.client().sdkLogin().logout_baidu();
        PassportApi2.client().sdkLogin().logout_facebook();
        PassportApi2.client().sdkLogin().logout_huawei();
        PassportApi2.client().sdkLogin().logout_xiaomi();
        // Listeners get event id 2 and onLogout only after the logged-out user is in place.
        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new PassportEvent(2));
        }
        if (passportCallback != null) {
            passportCallback.onLogout();
        }
    }

    /**
     * 保存指纹登录信息 userid
     *
     * @param userOld 退出时用的 user对象
     */
    private void saveFingerLoginInfo(UserInfo userOld) {
        //获取是否支持fido
        boolean fidoSupported = PBFingerSDKLoginHelper.checkSupportFidoOrKeystore();
        //获取上次设置的指纹登录标志位
        boolean fingerLoginSwitchNow = PBFingerSDKLoginHelper.getFingerLoginAvailableSign();
        // The user id and phone are kept only when the device supports fido or keystore, the
        // finger-login switch is on, and the old user had a login response. Otherwise both keys
        // are overwritten with empty strings.
        if (fidoSupported && fingerLoginSwitchNow && userOld.getLoginResponse() != null) {
            //退出登录时，判断是否支持指纹，若支持，保持标记位，并缓存指纹uid
            String fingerUserId = userOld.getLoginResponse().getUserId();
            String fingerPhoneNum = userOld.getLoginResponse().phone;
            PassportApi2.basecore().saveKeyValue("KEY_FINGER_USER_ID", fingerUserId, "com.iqiyi.passportsdk.SharedPreferences");
            PassportApi2.basecore().saveKeyValue("KEY_FINGER_PHONE_NUM", fingerPhoneNum, "com.iqiyi.passportsdk.SharedPreferences");
            PBFingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
        } else {
            //退出登录时，判断是否不支持指纹，若不支持，不保存指纹相关信息
            PassportApi2.basecore().saveKeyValue("KEY_FINGER_USER_ID", "", "com.iqiyi.passportsdk.SharedPreferences");
            PassportApi2.basecore().saveKeyValue("KEY_FINGER_PHONE_NUM", "", "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    private void clearTokens() {
        clearTokenData();
    }

    /**
     * Tokens are wiped by writing zero and empty values instead of removing the keys.
     */
    private void clearTokenData() {
        PassportLog2.printLog(TAG, "logout so refresh all token data");
        //清除token数据
        PassportApi2.basecore().saveKeyValue("passport_expires_in", 0L, "com.iqiyi.passportsdk.SharedPreferences");
        PassportApi2.basecore().saveKeyValue("passport_refresh_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        PassportApi2.basecore().saveKeyValue("passport_access_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        PassportApi2.basecore().saveKeyValue("passport_save_time", 0L, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Writes the field and the preference together, so the next launch's loadLoginType sees this
     * value.
     */
    public void setLoginType(int type) {
        loginType = type;
        PassportApi2.basecore().saveKeyValue(SNS_LOGIN_TYPE, loginType, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Every membership object is created empty, so none of them is null on a logged-out user.
     */
    private UserInfo.LoginResponse createEmptyLoginResponse() {
        UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
        loginResponse.vip = new UserInfo.Vip();
        loginResponse.tennisVip = new UserInfo.TennisVip();
        loginResponse.funVip = new UserInfo.FunVip();
        loginResponse.sportVip = new UserInfo.SportVip();
        return loginResponse;
    }

    /**
     * Checks with the server whether the current session is still valid, retrying up to twice. A
     * code matched by isKickedOutCode reports onFailed and, if logout is true, also logs out
     * locally. Any other code counts as valid. When nobody is logged in, nothing is sent and
     * callback is never called.
     */
    public void authentication(final boolean logout, final @NonNull RequestCallback callback) {
        if (PassportApi2.isLogin()) {
            HttpRequest<JSONObject> task = PassportApi2.getBaseApi().authTask(PBUtil.getAuthcookie(), "insecure_account");
            task.maxRetry(2).callback(new ICallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    JSONObject res = data;
                    handleAuthResponse(res);
                }

                public void handleAuthResponse(JSONObject res) {
                    // optString gives an empty string for a missing code. That is not a kicked-out
                    // code, so a body without a code counts as success.
                    String code = res.optString("code");
                    if (isKickedOutCode(code)) {
                        if (logout) {
                            PassportApi2.logout(true);
                        }
                        callback.onFailed(code, res.optString("msg"));
                    } else {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailed(Object error) {
                    callback.onNetworkError();
                }
            });
            PassportApi2.getHttpProxy().request(task);
        }
    }

    /**
     * Exactly two codes mean a forced logout. authentication and renewAuthcookie share this check.
     */
    private boolean isKickedOutCode(String code) {
        return "A00001".equals(code) || "A00005".equals(code);
    }


    /**
     * First resends any pending failed logout, then refreshes user info for a logged-in user with
     * one retry. Unlike loginByAuth, any non-success response, null included, logs the user out
     * locally before onFailed. When nobody is logged in, callback never fires.
     */
    public void updateUserInfoAndAuthentication(final @NonNull RequestCallback callback) {
        handleLogoutInfo();
        if (PassportApi2.isLogin()) {
            String versionName = PBUtils.getVersionName(PassportApi2.app());
            HttpRequest<LoginResponse> task = PassportApi2.getBaseApi().info(PBUtil.getAuthcookie(), 0,
                    PassportApi2.getter().getMacAddress(), PBUtils.encoding(PassportApi2.getter().getIMEI()), 1,
                    "userinfo,qiyi_vip,qiyi_tennis_vip,fun_vip,sport_vip, update_items",
                    versionName == null ? "" : versionName, "1");
            task.parser(new LoginResponseParser(0)).maxRetry(1).callback(new ICallback<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse data) {
                    LoginResponse loginResponse = data;
                    handleUpdateResponse(loginResponse);
                }

                public void handleUpdateResponse(LoginResponse loginResponse) {
                    if (loginResponse != null && "A00000".equals(loginResponse.code)) {
                        // Takes the stored authcookie, since this response does not carry a new
                        // one.
                        loginResponse.cookie_qencry = PBUtil.getAuthcookie();
                        PassportApi2.user();
                        if (!"A00301".equals(loginResponse.msg)) {
                            onGetUserInfo(loginResponse, true);
                            callback.onSuccess();
                            return;
                        }
                        getVipInfoFromBoss(loginResponse, true, null, callback);
                        return;
                    }
                    PassportApi2.logout(true);
                    String msg = null;
                    String code = null;
                    if (loginResponse != null) {
                        msg = loginResponse.msg;
                        code = loginResponse.code;
                    }
                    callback.onFailed(code, msg);
                }

                @Override
                public void onFailed(Object error) {
                    callback.onNetworkError();
                }
            });
            PassportApi2.getHttpProxy().request(task);
        }
    }

    /**
     * Convenience overloads. Their empty strings make onGetUserInfo fall back to the response's
     * own area code, phone and name.
     */
    public void onGetUserInfo(LoginResponse loginResponse, boolean showPb) {
        onGetUserInfo(loginResponse, "", "", "", showPb);
    }

    public void onGetUserInfoAndPhone(LoginResponse loginResponse, String areaCode, String phone, boolean showPb) {
        onGetUserInfo(loginResponse, areaCode, phone, "", showPb);
    }

    public void onGetUserInfoAndNickname(LoginResponse loginResponse, String nickName, boolean showPb) {
        onGetUserInfo(loginResponse, "", "", nickName, showPb);
    }

    /**
     * Changes only the encrypted auth, on a clone of the current user, and then stores the clone.
     * Nothing happens when logged out, when the new value is empty, or when it equals the stored
     * value.
     */
    public void setAuthcookie(String authcookie) {
        String oldAuthcookie = PBUtil.getAuthcookie();
        if (!PassportApi2.isLogin() || PBUtils.isEmpty(authcookie) || authcookie.equals(oldAuthcookie)) {
            return;
        }
        UserInfo user = PassportApi2.cloneUserInfo();
        user.getLoginResponse().cookie_qencry = authcookie;
        PassportApi2.setCurrentUser(user);
    }

    /**
     * Asks the server for a replacement authcookie at most once per user per 24 hours. It needs a
     * login and a non-empty dfp, and reports P998 otherwise. All early failures are reported only
     * when showPingback is true.
     */
    public void renewAuthcookie(String authcookie, RequestCallback callback, final boolean showPingback) {
        if (!PassportApi2.isLogin() || PBUtils.isEmpty(PBModules.getDfp())) {
            if (showPingback) {
                notifyRenewFailed(callback, "P998", "current is logout or dfp is empty");
            }
            return;
        }
        final String key = "Last_RenewAuthcookie_Time_" + PBUtil.getUserId();
        // The last renew time is kept per user id and migrated from the older file with the same
        // -101 sentinel as loginType. It defaults to 0, so a user who never renewed passes the
        // check.
        long lastRenewAuthcookieTime = PassportApi2.basecore().getValue(key, -101L, "com.iqiyi.passportsdk.SharedPreferences");
        if (lastRenewAuthcookieTime == -101L) {
            lastRenewAuthcookieTime = PassportApi2.basecore().getValue(key, 0L, "default_sharePreference");
        }
        // 每个用户每天只能最多调用次数为 1 次
        if (System.currentTimeMillis() - lastRenewAuthcookieTime < 86400000) {
            // 86400000 ms is 24 hours. A renew at time T followed by a call at T plus 23 h gives
            // 82800000, below the limit, so P999 is reported. At T plus 25 h the request is sent.
            if (showPingback) {
                notifyRenewFailed(callback, "P999", "renew authcookie count > 1 in 24 hours, so return");
            }
            return;
        }
        // Sends the current authcookie with the environment info, device id and iqid.
        HttpRequest<JSONObject> task = PassportApi2.getBaseApi().renewAuthcookie(authcookie, PBModules.getEnvinfo(), PassportApi2.getter().getDeviceId(), app.util.CommonUtils2.getIqid());
        task.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                handleRenewResponse(jsonObject);
            }

            public void handleRenewResponse(JSONObject obj) {
                String code = obj.optString("code");
                // An empty code is treated like a network error and the time is not recorded, so
                // an immediate retry is allowed.
                if (PBUtils.isEmpty(code)) {
                    if (callback != null) {
                        callback.onNetworkError();
                    }
                } else if (isKickedOutCode(code)) {
                    // A kicked-out code logs out locally without a server call. In this branch and
                    // the success branch, the renew time is written only when a callback was
                    // given.
                    logoutSilently(true);
                    if (callback != null) {
                        PassportApi2.basecore().saveKeyValue(key, System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                        callback.onFailed(code, obj.optString("msg"));
                    }
                } else {
                    // data carries the new authcookie. setAuthcookie ignores it when it is empty
                    // or unchanged.
                    String data = obj.optString("data");
                    if (!PBUtils.isEmpty(data)) {
                        PBLoginMgr.this.setAuthcookie(data);
                    }
                    if (callback != null) {
                        PassportApi2.basecore().saveKeyValue(key, System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportApi2.getHttpProxy().request(task);
    }

    /**
     * 获取用户信息
     */
    public void onGetUserInfo(LoginResponse loginResponse, String area_code, String phone, String nickName, boolean showPb) {
        // A null response is logged and dropped without touching the current user.
        if (loginResponse == null) {
            PassportLog2.printLog(TAG, "loginResponse is null, so return");
            return;
        }
        // showPb false is the case where a login_success pingback is sent. The same flag,
        // inverted, is passed to setCurrentUser.
        if (!showPb) {
            PBPingback.show("login_success");
        }
        UserInfo user = new UserInfo();
        user.setAuth(loginResponse.cookie_qencry);
        // A non-empty nickname, area code or phone from the caller wins. Empty ones fall back to
        // the response's fields.
        user.setUserAccount(PBUtils.isEmpty(nickName) ? loginResponse.uname : nickName);
        user.setAreaCode(PBUtils.isEmpty(area_code) ? loginResponse.area_code : area_code);
        user.setUserPhoneNum(PBUtils.isEmpty(phone) ? loginResponse.phone : phone);
        user.setUserEmail(loginResponse.email);
        user.setLastIcon(loginResponse.icon);

        user.setLoginResponse(loginResponse);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);

        PassportApi2.setCurrentUser(user, !showPb);

        // This runs after setCurrentUser because getVerificationState reads PassportApi2.isLogin().
        updateVerificationState(loginResponse);
        // This reads back through PassportApi2.user(), which now holds the user set above.
        boolean activated = "1".equals(PassportApi2.user().getLoginResponse().activated);
        saveMailActivated(activated);

        // Only a login type of -1 is changed, to 0. A type already recorded is kept.
        if (PBUtil.getLoginType() == -1) {
            PBUtil.setLoginType(0);
        }
    }

    /**
     * A verified state is never lowered here. Otherwise a non-empty phone, or bind_type "2" or
     * "4", means verified, and anything else means unverified. A null response leaves the state
     * unchanged. The first check can itself write the state, because getVerificationState may
     * promote it.
     */
    private void updateVerificationState(LoginResponse loginResponse) {
        if (getVerificationState() == VERIFICATION_VERIFIED) {
            return;
        }
        if (loginResponse != null) {
            if (!PBUtils.isEmpty(loginResponse.phone) || "2".equals(loginResponse.bind_type)
                    || "4".equals(loginResponse.bind_type)) {
                PBLoginMgr.getInstance().setVerificationState(VERIFICATION_VERIFIED);
            } else {
                PBLoginMgr.getInstance().setVerificationState(VERIFICATION_UNVERIFIED);
            }
        }
    }

    private void saveMailActivated(boolean activated) {
        PassportApi2.basecore().saveKeyValue(LOGIN_MAIL_ACTIVATED, activated, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Promotes the state to verified, and persists it, when a user is logged in and
     * PBUtil.isNeedBindPhone is false. Otherwise it returns the cached value, which may be -1.
     */
    public int getVerificationState() {
        if (verificationState != VERIFICATION_VERIFIED && PassportApi2.isLogin() && !PBUtil.isNeedBindPhone()) {
            setVerificationState(VERIFICATION_VERIFIED);
        }
        return verificationState;
    }

    /**
     * 设置用户认证状态并按用户保存
     */
    public void setVerificationState(int state) {
        // The file name comes from the current user id, so each account keeps its own stored
        // state.
        verificationState = state;
        PassportApi2.basecore().saveKeyValue(VERIFICATION_STATE, state, PBUtil.getSpNameUserId());
    }

    private int loadVerificationState() {
        return PassportApi2.basecore().getValue(VERIFICATION_STATE, VERIFICATION_UNKNOW, PBUtil.getSpNameUserId());
    }

    /**
     * 从boss获取会员信息
     */
    public void getVipInfoFromBoss(final LoginResponse loginResponse, final boolean showPb, final PwdLoginCallback pwdCallback, final RequestCallback callback) {
        // Merges membership data into loginResponse before the user is stored. A LoginResponse
        // result replaces the four vip objects. Any other result, or a failure, sets code "A00301"
        // on the existing vip objects. Either way onGetUserInfo stores the user, and then
        // pwdCallback, if given, or else callback is told of success.
        getVipInfoFromBoss(loginResponse, new ICallback() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof LoginResponse) {
                    LoginResponse bs = (LoginResponse) result;
                    loginResponse.tennisVip = bs.tennisVip;
                    loginResponse.vip = bs.vip;
                    loginResponse.funVip = bs.funVip;
                    loginResponse.sportVip = bs.sportVip;
                    deliverResult();
                    return;
                }
                onFailed(null);
            }

            @Override
            public void onFailed(Object error) {
                loginResponse.tennisVip.code = "A00301";
                loginResponse.vip.code = "A00301";
                loginResponse.funVip.code = "A00301";
                loginResponse.sportVip.code = "A00301";
                deliverResult();
            }

            private void deliverResult() {
                PBLoginMgr.this.onGetUserInfo(loginResponse, showPb);
                if (pwdCallback != null) {
                    pwdCallback.onSuccess(loginResponse);
                } else if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Sends the membership query with the encrypted auth as the P00001 cookie and a new message
     * id: "GphoneBaseline_" plus a UUID without its four hyphens, which leaves 32 hex characters.
     * A null parsed body goes to onFailed, so callback gets either a LoginResponse or a null
     * failure.
     */
    public static void getVipInfoFromBoss(final LoginResponse loginResponse, final ICallback callback) {
        String bizId = "GphoneBaseline_" + UUID.randomUUID().toString().replaceAll("-", "");

        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", getBossPlatformCode(PassportApi2.app()));
        params.put("appVersion", PBUtils.getVersionName(PassportApi2.app()));
        params.put("deviceId", PassportApi2.getter().getDeviceId());
        params.put("bizSource", "GphoneBaseline");
        params.put("messageId", bizId);
        params.put("version", "1.0");
        params.put("vipTypes", "1,3,4,7,13,14");

        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "P00001=" + loginResponse.cookie_qencry);

        HttpRequest<LoginResponse> http = HttpRequest.create(LoginResponse.class)
                .method(1)
                .url("https://vinfo.vip.iqiyi.com/external/vip_users")
                .params(params)
                .parser(new VipResponseParser())
                .headers(headers)
                .callback(new ICallback<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse lp) {
                        handleVipResponse(lp);
                    }

                    public void handleVipResponse(LoginResponse lp) {
                        if (lp != null) {
                            if (callback != null) {
                                callback.onSuccess(lp);
                            }
                        } else {
                            onFailed(null);
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        if (callback != null) {
                            callback.onFailed(null);
                        }
                    }
                });
        PassportApi2.getHttpProxy().request(http);
    }

    /**
     * Picks one of four platform codes from two tests: whether Taiwan mode is on, and whether
     * getAppId returns PPSYS. Any package other than the two known names maps to QIYIYS in
     * getAppId, and so to the non-PPSYS code.
     */
    public static String getBossPlatformCode(Context context) {
        String bizPlatform;
        if (PassportApi2.client().isTaiwanMode()) {
            if (getAppId(context).equals(PPSYS)) {
                bizPlatform = "YOUR_BOSS_PLATFORM_TW_PPS";
            } else {
                bizPlatform = "YOUR_BOSS_PLATFORM_TW_MAIN";
            }
        } else {
            if (getAppId(context).equals(PPSYS)) {
                bizPlatform = "YOUR_BOSS_PLATFORM_PPS";
            } else {
                bizPlatform = "YOUR_BOSS_PLATFORM_MAIN";
            }
        }
        return bizPlatform;
    }

    /**
     * Returns the running package name only if it is PPSYS or QIYIYS. Any other package is
     * reported as QIYIYS.
     */
    public static String getAppId(Context context) {
        String bizPlatform;
        String pkg = context.getPackageName();
        if (pkg.equals(PBLoginMgr.PPSYS)) {
            bizPlatform = pkg;
        } else if (pkg.equals(PBLoginMgr.QIYIYS)) {
            bizPlatform = pkg;
        } else {
            bizPlatform = PBLoginMgr.QIYIYS;
        }
        return bizPlatform;
    }

    public boolean isFidoEnable() {
        return fidoEnable;
    }

    public void setFidoEnable(boolean fidoEnable) {
        this.fidoEnable = fidoEnable;
    }
}
