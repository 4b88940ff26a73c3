/*
 * Keeps the app's passport login state in a lazily created singleton. A login response becomes the
 * current user, WebView cookies and preference flags, and logout2 undoes them. Each network
 * operation (user info, logout, authcookie renewal and upgrade, SMS codes, VIP info) builds an
 * HttpRequest from PassportApi2, attaches a callback object bound to this manager and sends it
 * through the shared HTTP proxy, so results arrive through those callbacks, not return values.
 * Some state lives in fields and some in shared preferences; the constructor reads the SNS login
 * type and phone verification state back into fields. Login, logout and user-info changes go out
 * on the module event bus when it is enabled, and also to the one PassportCallback set with
 * setPassportCallback.
 */
package passport.login;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.iface.parser.VipResponseParser;
import com.iqiyi.passportsdk.login.OnLoginSuccessListener;
import com.iqiyi.passportsdk.login.PwdLoginCallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.GetOtherAuthcookieCallback;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.AuthChecker;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;
import com.iqiyi.psdk.base.iface.IPBAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.event.passport.PassportEvent;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.util.CommonUtils2;
import app.util.FingerPrintHelper;
import app.util.LoginPingback;
import app.util.LoginWayStore;
import app.util.PassportLog2;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import app.util.VerifyInfo;
import app.util.YouthUtils;
import d.e.p.a.usercache.SharedPrefsUtils;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.sign.ParamSigner;

/**
 * 登录成功后相关状态处理，包括cookie等。
 */
public class LoginManager2 {

    /**
     * Cached phone verification state: -1 until something is stored, 0 or 1 as written by
     * updateBindPhoneState. setVerificationState keeps it in step with the VERIFICATION_STATE
     * preference.
     */
    private int verificationState = -1;

    /**
     * volatile is required by the double-checked locking in getInstance, so a thread that sees a
     * non-null value also sees a fully constructed manager.
     */
    private static volatile LoginManager2 instance;

    /**
     * Dotted package name, built when the class loads by replacing each '|' with '.'.
     */
    public static final String PACKAGE_NAME = "com|qiyi|video".replace('|', '.');

    private String uid;

    /**
     * Written only through setPendingCookie, which stores an empty string for null or empty input,
     * so it is null only before the first call.
     */
    private String pendingCookie;

    private String pendingToken;

    private String authCookie;

    /**
     * Built once by getClientId and then reused for the life of this instance; nothing here clears
     * it.
     */
    private String clientId;

    private boolean loginInProgress;

    private PassportCallback passportCallback;

    /**
     * Fire-and-forget server logout for the given cookie. The method returns before the server
     * answers, and LogoutCallback receives both this manager and the cookie.
     */
    private void requestLogout(String cookie) {
        HttpRequest<JSONObject> request = PassportApi2.getBaseApi().logout(cookie);
        request.callback(new LogoutCallback(this, cookie));
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Package-level wrapper so helper callbacks can test a server code against the same
     * AuthChecker rule.
     */
    final boolean isLogoutCode(String code) {
        return AuthChecker.isLogoutCode(code);
    }

    /**
     * Zeroes the expiry and save time and blanks both tokens in the passport preference file, so
     * stored tokens read as absent after logout.
     */
    private void clearLoginTokens() {
        PassportLog2.printLog("PBLoginMgr---> ", "logout so refresh all token data");
        SharedPrefsUtils.putLong("passport_expires_in", 0L, "com.iqiyi.passportsdk.SharedPreferences");
        SharedPrefsUtils.putString("passport_refresh_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        SharedPrefsUtils.putString("passport_access_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        SharedPrefsUtils.putLong("passport_save_time", 0L, "com.iqiyi.passportsdk.SharedPreferences");

    }

    private void resetLoginData() {
        clearLoginTokens();
    }

    private int snsLoginType = -1;

    /**
     * -101 is a sentinel for a key missing from the passport file. The value is then looked up in
     * the default preference file and, unless it is -1, copied into the passport file so the next
     * read finds it there. Example: passport file missing the key, default file holding 4, returns
     * 4 and writes 4. Both files missing returns -1 and writes nothing. A ClassCastException,
     * where the old key was stored as another type, returns -1 without copying.
     */
    private int readSnsLoginType() {
        int type = SharedPrefsUtils.getInt("SNS_LOGIN_TYPE", -101, "com.iqiyi.passportsdk.SharedPreferences");
        if (type == -101) {
            try {
                type = SharedPrefsUtils.getInt("SNS_LOGIN_TYPE", -1, "default_sharePreference");
            } catch (ClassCastException e) {
                type = -1;
                return type;
            }
            if (type != -1) {
                SharedPrefsUtils.putInt("SNS_LOGIN_TYPE", type, "com.iqiyi.passportsdk.SharedPreferences");
            }
        }
        return type;
    }

    /**
     * Gives the logged-out user built in logout2 a response whose four VIP sub-objects are
     * non-null, not left unset.
     */
    private UserInfo.LoginResponse createEmptyLoginResponse() {
        UserInfo.LoginResponse userInfo = new UserInfo.LoginResponse();
        userInfo.vip = new UserInfo.Vip();
        userInfo.tennisVip = new UserInfo.TennisVip();
        userInfo.funVip = new UserInfo.FunVip();
        userInfo.sportVip = new UserInfo.SportVip();
        return userInfo;
    }

    /**
     * Read from the preference file named by PassportUtils.getSpNameUserId; -1 when nothing has
     * been stored there.
     */
    private int readVerificationState() {
        return SharedPrefsUtils.getInt("VERIFICATION_STATE", -1 , PassportUtils.getSpNameUserId());
    }

    /**
     * Loads both cached values once. getInstance calls it a single time, although the public
     * constructor lets other instances be made.
     */
    public LoginManager2() {
        snsLoginType = readSnsLoginType();
        verificationState = readVerificationState();
    }

    /**
     * Flushes pending WebView cookie writes: CookieSyncManager.sync before Lollipop,
     * CookieManager.flush from Lollipop on. It then reads the main domain's cookie string and
     * sends one of two abnormal pingbacks depending on whether a P00001 cookie with a non-empty
     * value exists. Example: "a=1; P00001=xyz" yields the piece " P00001=xyz", which trims to a
     * prefix match and splits into two parts with "xyz" as the value, so the success code is sent
     * and the method returns.
     */
    private void checkH5Cookie() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        String cookies = null;
        cookies = CookieManager.getInstance().getCookie(".video-portal.example");
        if (!CommonUtils2.isEmpty(cookies)) {
            String[] split = cookies.split(";");
            for (String cookie : split) {
                // The prefix test uses the trimmed piece, but the split on '=' uses the untrimmed
                // one. "P00001=" splits into a single element because Java drops trailing empty
                // strings, so it counts as empty and falls through to the empty-cookie pingback.
                if (cookie.trim().startsWith("P00001")) {
                    String[] split1 = cookie.split("=");
                    if (split1.length >= 2 && !CommonUtils2.isEmpty(split1[1])) {
                        PassportLog2.printLog("PBLoginMgr---> ", "the h5 cookie success");
                        PingbackSender.abnormalPingback("", "B0000", "", "", "", "", "", "");
                        return;
                    }
                }
            }
        }
        PassportLog2.printLog("PBLoginMgr---> ", "h5 cookie is empty");
        PingbackSender.abnormalPingback("", "B0001", "", "", "", "", "", "");
    }

    /**
     * Marks the cookie sync as failed and wipes every WebView cookie; with a null callback, no
     * failure is reported to anyone.
     */
    final void resetCallbacks() {
        clearCookiesAndFail(null, "");
    }

    public void setAuthCookie(String authcookie) {
        this.authCookie = authcookie;
    }

    public void setPendingToken(String pendingToken) {
        this.pendingToken = pendingToken;
    }

    public String getAuthCookie() {
        return authCookie;
    }

    /**
     * First call builds CommonUtils2.encoding(CommonUtils2.getQyIdV2()) followed by the current
     * milliseconds, e.g. "abc" and 12345 give "abc12345". Later calls return the same string.
     */
    public String getClientId() {
        if (TextUtils.isEmpty(clientId)) {
            clientId = CommonUtils2.encoding(CommonUtils2.getQyIdV2()) + System.currentTimeMillis();
        }
        return clientId;
    }

    public String getPendingToken() {
        return pendingToken;
    }

    /**
     * Re-sends a server logout for any cookie stored under LOGIN_OUT_INFO. checkLoginState runs it
     * first, before it tests the login state.
     */
    public void logoutFromStoredInfo() {
        String cookie = SharedPrefsUtils.getString("LOGIN_OUT_INFO", null, "com.iqiyi.passportsdk.SharedPreferences");
        if (!CommonUtils2.isEmpty(cookie)) {
            requestLogout(cookie);
        }
    }

    public boolean isLoginInProgress() {
        return loginInProgress;
    }

    /**
     * Asks for fresh user info with the current authcookie, no result callback and canSendCallback
     * false.
     */
    public void refreshAuthcookie() {
        requestUserInfoWithCallback(PassportUtils.getAuthcookie(), null);
    }

    /**
     * 通知登录用户信息变更
     */
    public void notifyLoginUserInfoChanged() {
        // The module event and the PassportCallback are independent, so either, both or neither
        // may fire.
        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new PassportEvent(3));
        }

        if (passportCallback != null) {
            passportCallback.onLoginUserInfoChanged();
        }
    }

    /**
     * 回调通知onsuccess
     */
    void notifySuccess(RequestCallback requestCallback) {
        // Null-safe relay: a null callback is skipped silently. notifyNetworkError, notifyFailed
        // and notifyFailedWithReason follow the same rule.
        if (requestCallback != null) {
            requestCallback.onSuccess();
        }
    }

    /**
     * 保存认证cookie同步是否成功
     */
    private void saveSyncCookieResult(boolean result) {
        PassportSpStore.setSyncCookieResult(result);
    }

    /**
     * 保存账号是否已激活。
     *
     * @param activated true已激活
     */
    private void saveMailActivated(boolean activated) {
        SharedPrefsUtils.putBoolean("LOGIN_MAIL_ACTIVATED", activated, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * 显示防沉迷弹出框
     */
    private void showYouthModelIfNeeded(String uid) {
        // The youth data is a JSON object keyed by uid. When that uid maps to true, the login
        // session is disabled before the youth-mode settings page is opened with type 5. A missing
        // file or key does nothing.
        JSONObject youthData = YouthUtils.loadYouthData();
        if (youthData != null) {
            // youthData中该uid对应的值为true时跳转青少年模式设置页，缺省为false
            boolean youthChecked = PsdkJsonUtils.readBoolean(youthData, uid, false);
            if (youthChecked) {
                LoginSession.getInstance().setEnabled(false);
                QYIntent intent = new QYIntent("iqiyi://router/youth_model_set");
                intent.withParams("type", 5);
                ActivityRouter.getInstance().start(PassportApi2.app(), intent);
            }
        }
    }

    /**
     * Upgrades lazily: while the state is not 1, a logged-in user who needs no phone binding gets
     * 1 written to the field and the preference. Once the state is 1, this method never lowers it;
     * only setVerificationState can.
     */
    public int getVerificationState() {
        if (verificationState != 1) {
            if (PassportApi2.isLogin() && !PassportUtils.isNeedBindPhone()) {
                setVerificationState(1);
            }
        }
        return verificationState;
    }

    /**
     * Double-checked locking: the unsynchronized test keeps later calls lock-free, and the second
     * test inside the lock stops two racing threads from each building an instance.
     */
    public static LoginManager2 getInstance() {
        if (instance == null) {
            synchronized (LoginManager2.class) {
                if (instance == null) {
                    instance = new LoginManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Posts a LogoutTask carrying the flag to the base core's asynchronous queue; the work runs
     * later, off this call.
     */
    void postLoginState(boolean saveInfoEnable) {
        PassportApi2.basecore().asyncPost(new LogoutTask(this,saveInfoEnable));
    }

    public int getSnsLoginType() {
        return snsLoginType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 记录本次登录方式，需要时通知登录成功
     */
    private void onLoginFinished(boolean notifyLogin) {
        String intentLoginWay = LoginWayStore.getIntentLoginWay();
        if (!CommonUtils2.isEmpty(intentLoginWay)) {
            LoginWayStore.setLastLoginWay(intentLoginWay);
            LoginWayStore.setIntentToLoginWay("");
        }
        if (!notifyLogin) {
            return;
        }
        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new PassportEvent(1));
        }

        if (passportCallback != null) {
            passportCallback.onLogin();
        }
        LoginSession session = LoginSession.getInstance();
        if (session != null && session.getLoginSuccessListener() != null) {
            session.getLoginSuccessListener().onLoginSuccess();
            session.setLoginSuccessListener((OnLoginSuccessListener) null);
        }
    }

    /**
     * Each entry is a Set-Cookie-style string, and only the part before the first ';' is written
     * to both domains. Example: "P00001=abc; Path=/; HttpOnly" writes "P00001=abc"; an entry with
     * no ';' is written whole. The sync result becomes true only if every write and the H5 check
     * finish. Any Throwable is logged and leaves the stored result unchanged. Before Lollipop, the
     * CookieSyncManager instance has to exist before CookieManager is used.
     */
    void setCookies(List<String> cookieNameValueList) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(PassportApi2.app());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            for (String cookieNameValue : cookieNameValueList) {
                String[] split = cookieNameValue.split(";");
                cookieManager.setCookie(".video-portal.example", split[0]);
                cookieManager.setCookie(".stream-portal.example", split[0]);
            }
            checkH5Cookie();
            saveSyncCookieResult(true);
        } catch (Throwable e) {
            PassportLog2.printLog("PBLoginMgr---> ", e.getMessage());
        }
    }

    /**
     * 记录最新登录的用户ID
     */
    private void saveLatestLoginUserId(String loginUserId) {
        SharedPrefsUtils.putString("LATEST_LOGIN_USER_ID", loginUserId, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * 读取最新登录的用户ID
     */
    public String getLatestLoginUserId() {
        return SharedPrefsUtils.getString("LATEST_LOGIN_USER_ID", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public String getUid() {
        return uid;
    }

    /**
     * Hands the cookie list and callback to a CookieSaveTask on the base core's asynchronous
     * queue.
     */
    void fetchCookiesAsync(final List<String> cookies, final GetOtherAuthcookieCallback<String> callback) {
        PassportApi2.basecore().asyncPost(new CookieSaveTask(this, cookies, callback));
    }

    /**
     * An empty token wipes all cookies and fails the callback with a null reason. Otherwise the
     * request for other-terminal authcookies goes out, with the callback wrapped in
     * CookieListCallback.
     */
    private void fetchOtherAuthcookie(String p00001, GetOtherAuthcookieCallback<String> callback) {
        if (TextUtils.isEmpty(p00001)) {
            clearCookiesAndFail(callback, null);
        } else {
            requestOtherAuthcookie(p00001, new CookieListCallback(this, callback));
        }
    }

    /**
     * 根据登录响应设置域名cookie
     */
    public void setLoginCookies(UserInfo.LoginResponse loginResponse) {
        if (loginResponse == null) {
            saveSyncCookieResult(false);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("uid", loginResponse.getUserId());
            json.put("user_name", loginResponse.uname);
            json.put("email", loginResponse.email);
            json.put("nickname", loginResponse.uname);
            json.put("pru", loginResponse.getUserId());
            json.put("type", loginResponse.accountType);
            json.put("pnickname", loginResponse.uname);
        } catch (JSONException e) {
            PassportLog2.printLog("PBLoginMgr---> ", e.getMessage());
        }
        String p00002 = null;
        try {
            p00002 = URLEncoder.encode(json.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            PassportLog2.printLog("PBLoginMgr---> ", e.getMessage());
        }

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(PassportApi2.app());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(".video-portal.example", "P00001=" + loginResponse.cookie_qencry);
            cookieManager.setCookie(".video-portal.example", "P00002=" + p00002);
            cookieManager.setCookie(".video-portal.example", "P00003=" + loginResponse.getUserId());
            cookieManager.setCookie(".stream-portal.example", "P00001=" + loginResponse.cookie_qencry);
            cookieManager.setCookie(".stream-portal.example", "P00002=" + p00002);
            cookieManager.setCookie(".stream-portal.example", "P00003=" + loginResponse.getUserId());
            checkH5Cookie();
        } catch (Throwable e) {
            PassportLog2.printLog("PBLoginMgr---> ", e.getMessage());
        }
    }

    /**
     * Order matters: the sync result is marked false first, then all cookies are wiped, then the
     * callback is told. An exception while wiping is only logged, so the failure notice still goes
     * out. CookieSyncManager is used here at every SDK level.
     */
    void clearCookiesAndFail(GetOtherAuthcookieCallback<String> callback, String failReason) {
        saveSyncCookieResult(false);
        try {
            CookieSyncManager.createInstance(PassportApi2.app());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            PassportLog2.printLog("PBLoginMgr---> ", e.getMessage());
        }
        notifyFailed(callback, failReason);
    }

    /**
     * Sends the current authcookie together with the given dfp; SessionDataCallback handles the
     * reply.
     */
    public void upgradeAuthcookie(String dfp) {
        HttpRequest<JSONObject> request = PassportApi2.getBaseApi().upgradeAuthcookie(PassportUtils.getAuthcookie(), dfp);
        request.callback(new SessionDataCallback(this));
        PassportApi2.getHttpProxy().request(request);
    }

    void notifyNetworkError(RequestCallback requestCallback) {
        if (requestCallback != null) {
            requestCallback.onNetworkError();
        }
    }



    /**
     * Shorthand for logout2 with the plain LOGOUT status.
     */
    void performLogout(boolean isFingerRelatedLogout) {
        logout2(isFingerRelatedLogout, UserInfo.USER_STATUS.LOGOUT);
    }

    /**
     * 刷新是否绑定手机号的状态，缓存在sp中：手机号为空且bind_type不等于2或4时为0，否则为1
     */
    private void updateBindPhoneState(UserInfo.LoginResponse loginResponse) {
        if (getVerificationState() == 1) {
            return;
        }
        if (loginResponse == null) {
            return;
        }
        if (CommonUtils2.isEmpty(loginResponse.phone) && !"2".equals(loginResponse.bind_type) && !"4".equals(loginResponse.bind_type)) {
            LoginManager2.getInstance().setVerificationState(0);
        } else {
            LoginManager2.getInstance().setVerificationState(1);
        }
    }

    // 设置手机验证状态
    public void setVerificationState(int state) {
        verificationState = state;
        SharedPrefsUtils.putInt("VERIFICATION_STATE", state, PassportUtils.getSpNameUserId());
    }

    /**
     * 根据p00001获取qyid相同的其他终端的authcookie
     */
    public void requestOtherAuthcookie(String p00001, final GetOtherAuthcookieCallback<List<String>> callback) {
        // The request carries the cached client id, the default fingerprint and the H5 agent type.
        // SetCookieCallback receives the reply along with the caller's callback.
        String iqiyi_id = getClientId();
        final HttpRequest<JSONObject> request = PassportApi2.getBaseApi().requestAuthcookie2ForOther(p00001, FingerPrintHelper.getDefaultFingerPrint(), PassportApi2.getter().getAgentTypeForH5(), iqiyi_id, true);
        request.callback(new SetCookieCallback(this,callback));
        PassportApi2.getHttpProxy().request(request);
    }

    private void notifyFailed(GetOtherAuthcookieCallback<String> callback, String failReason) {
        if (callback != null) {
            callback.onFailed(failReason);
        }
    }

    void notifyFailedWithReason(RequestCallback renewCallback, final String failreason, final String errorMsg) {
        if (renewCallback != null) {
            renewCallback.onFailed(failreason, errorMsg);
        }
    }

    /**
     * For a logged-in user with a non-empty cookie_qencry, cookies are refetched only when the
     * last sync failed or the token differs from p00001. Example: token "abc", p00001 "abc" and a
     * successful last sync means no call at all. A logged-in user with an empty token, or any user
     * not logged in, goes to postLoginState(idle) instead.
     */
    public void syncCookieForUser(String p00001, UserInfo userInfo, boolean idle) {
        if (userInfo != null && userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
            String token = null;
            if (userInfo.getLoginResponse() != null) {
                token = userInfo.getLoginResponse().cookie_qencry;
            }
            if (!TextUtils.isEmpty(token)) {
                if (!PassportSpStore.getSyncCookieResult() || !token.equals(p00001)) {
                    fetchOtherAuthcookie(token, new H5CookieCallback(this, idle, userInfo));
                }
            } else {
                postLoginState(idle);
            }
        } else {
            postLoginState(idle);
        }
    }
    /**
     * Queues a LoginResponseTask with the user and the idle flag on the base core's asynchronous
     * queue.
     */
    void postUserInfo(UserInfo userInfo ,boolean idle) {
        PassportApi2.basecore().asyncPost(new LoginResponseTask(this,userInfo,idle ));
    }

    /**
     * 请求获取用户的详细信息
     *
     * @param authcookie      authcookie为空取默认值
     */
    public void requestUserInfoWithCallback(String authcookie, RequestCallback requestCallback) {
        requestUserInfo(authcookie, false, "", requestCallback);
    }

    /**
     * 请求获取用户的详细信息
     *
     * @param authcookie      authcookie为空取默认值
     */
    public void requestUserInfo(String authcookie, boolean canSendCallback, String cookie_any, final RequestCallback requestCallback) {
        final boolean original_state = PassportApi2.isLogin();
        if (CommonUtils2.isEmpty(authcookie)) {
            authcookie = PassportUtils.getAuthcookie();
        }
        final String token = authcookie;
        String ver = CommonUtils2.getVersionName(PassportApi2.app());
        if (ver == null) {
            ver = "";
        }

        final HttpRequest<UserInfo.LoginResponse> request = PassportApi2.getBaseApi().info(authcookie,
                0,
                PassportApi2.getter().getMacAddress(),
                CommonUtils2.encoding(PassportApi2.getter().getIMEI()),
                1,
                "userinfo,vip_list,update_items,reginfo",
                ver,
                "1"
        );
        request.parser(new LoginResponseParser(0)).callback(new LoginResponseCallback2(this,canSendCallback, token, original_state,requestCallback));
        PassportApi2.getHttpProxy().request(request);
    }



    /**
     * 短信登录或注册
     */
    public void loginOrRegisterBySms(int fromReg, String phone, String smsCode, String smsToken, final LoginOrRegisterCallback loginOrRegisterCallback) {
         HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPBAPI.class).smsLoginOrRegister(phone, smsCode, smsToken, fromReg, 1, PassportApi2.getter().getIMEI(), PassportApi2.getter().getMacAddress(), FingerPrintHelper.getDefaultFingerPrint());
        request.callback(new SmsLoginCallback(this, loginOrRegisterCallback));
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 用户退出登录
     */
    public void logout2(boolean isFingerRelatedLogout, UserInfo.USER_STATUS logoutUserStatus) {

        boolean originYouthModel = PassportSpStore.isYouthModel();

        if (originYouthModel) {
            if (!isFingerRelatedLogout) {
                PassportApi2.client().sdkLogin().doOtherStuf(3, null);
                return;
            } else {
                PassportApi2.client().sdkLogin().doOtherStuf(2, null);
            }
        }

        // Reports the youth-mode flag for the user id that is still current, before the logged-out
        // user replaces it.
        YouthUtils.postYouthMode(PassportUtils.getUserId(), originYouthModel);

        // The server logout is skipped for fingerprint-related logouts and when nobody is logged
        // in. It is issued before setCurrentUser swaps in the logged-out user.
        if (!isFingerRelatedLogout && PassportApi2.isLogin()) {
            requestLogout(PassportUtils.getAuthcookie());
        }
        PassportSpStore.saveUserDeviceType("");

        // Counts logouts in the passport preference file: absent reads as 0, so the first logout
        // stores 1.
        int activeCount = SharedPrefsUtils.getInt("ACTIVE_LOGOUT_COUNT", 0, "com.iqiyi.passportsdk.SharedPreferences");
        SharedPrefsUtils.putInt("ACTIVE_LOGOUT_COUNT", ++activeCount, "com.iqiyi.passportsdk.SharedPreferences");
        resetLoginData();
        // Builds the logged-out user from the old one's account, area code, phone, email and icon.
        // When the last icon is empty, the old response's icon is used instead.
        UserInfo logoutUser = new UserInfo();
        UserInfo oldUser = PassportApi2.user();
        logoutUser.setUserAccount(oldUser.getUserAccount());
        logoutUser.setAreaCode(oldUser.getAreaCode());
        logoutUser.setUserPhoneNum(oldUser.getUserPhoneNum());
        logoutUser.setUserEmail(oldUser.getUserEmail());
        String lastIcon = oldUser.getLastIcon();
        if (CommonUtils2.isEmpty(lastIcon) && oldUser.getLoginResponse() != null) {
            lastIcon = oldUser.getLoginResponse().icon;
        }
        logoutUser.setLastIcon(lastIcon);
        logoutUser.setUserStatus(logoutUserStatus);
        logoutUser.setLoginResponse(createEmptyLoginResponse());
        // Must run while the old user is still at hand, since it reads that user's login response.
        saveFingerLoginInfo(oldUser);

        PassportApi2.setCurrentUser(logoutUser);
        // Wipes every WebView cookie and marks the cookie sync as failed.
        resetCallbacks();

        saveMailActivated(false);
        // -1 means no login type; handleLoginResponse turns -1 into 0 on the next login.
        PassportUtils.setLoginType(-1);
        // Because of Logout, so need to clear
        PassportApi2.client().sdkLogin().logout_baidu();
        PassportApi2.client().sdkLogin().logout_facebook();
        PassportApi2.client().sdkLogin().logout_huawei();
        PassportApi2.client().sdkLogin().logout_xiaomi();

        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new PassportEvent(2));
        }

        if (passportCallback != null) {
            passportCallback.onLogout();
        }
    }

    /**
     * 保存本地登录指纹登录信息
     */
    private void saveFingerLoginInfo(UserInfo loginUserInfo) {
        if (loginUserInfo.getLoginResponse() != null) {
            String oldUid = loginUserInfo.getLoginResponse().getUserId();
            String oldPhoneNum = loginUserInfo.getLoginResponse().phone;
            // （指纹登录条件判断）判断是否可以指纹登录
            boolean isCanExit = PassportSpStore.getFingerLoginAvailableSign();

            PassportSpStore.setLastUserIdWhenLogout(!isCanExit ? "" : oldUid);
            PassportSpStore.setLastUserPhoneWhenLogout(!isCanExit ? "" : oldPhoneNum);
        }
    }

    /**
     * Updates the field and writes only to the passport preference file, which readSnsLoginType
     * checks first.
     */
    public void setSnsLoginType(int snsType) {
        this.snsLoginType = snsType;
        SharedPrefsUtils.putInt("SNS_LOGIN_TYPE", snsType, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * 验证用户账号状态
     */
    public void verifyAccountTask(final boolean notifyLoingOut,final RequestCallback requestCallback) {
        if (!PassportApi2.isLogin()) {
            return;
        } else {
            HttpRequest<JSONObject> request = PassportApi2.getBaseApi().authTask(PassportUtils.getAuthcookie(), "insecure_account");
            request.maxRetry(2).callback(new LoginCodeCallback(this,notifyLoingOut,requestCallback));
            PassportApi2.getHttpProxy().request(request);
        }
    }

    /**
     * When nobody is logged in, onFailed gets empty strings. Otherwise user info is requested and
     * SessionCallback wraps the caller's callback.
     */
    public void checkLoginState(final RequestCallback callback) {
        logoutFromStoredInfo();
        if (!PassportApi2.isLogin()) {
            notifyFailedWithReason(callback, "", "");
        } else {
            requestUserInfoWithCallback(PassportUtils.getAuthcookie(), new SessionCallback(this,callback));
        }
    }

    /**
     * 登录/注册设置登录状态和信息
     */
    public void onLoginResponse(UserInfo.LoginResponse loginResponse,boolean isTokenLogin) {
        handleLoginResponse(loginResponse, "", "", "", isTokenLogin);
    }

    public void onLoginResponseWithAccount(UserInfo.LoginResponse loginResponse, String areaCode, String phone, boolean isTokenLogin) {
        handleLoginResponse(loginResponse, areaCode, phone, "", isTokenLogin);
    }

    /**
     * Acts only when logged in and the new value is non-empty and differs from the stored
     * authcookie. It edits a clone and sets that as the current user, not the live object.
     */
    public void updateCookieQencry(String cookieQencry) {
        if (PassportApi2.isLogin()) {
            if (!CommonUtils2.isEmpty(cookieQencry) && !cookieQencry.equals(PassportUtils.getAuthcookie())) {
                UserInfo userInfo = PassportApi2.cloneUserInfo();
                userInfo.getLoginResponse().cookie_qencry = cookieQencry;
                PassportApi2.setCurrentUser(userInfo);
            }
        }
    }

    /**
     * authcookie续期
     */
    public void renewAuthcookie3(final String p00001, final RequestCallback requestCallback, final boolean needCallback) {
        if (PassportApi2.isLogin() && !CommonUtils2.isEmpty(FingerPrintHelper.getFingerPrint())) {
            final String lastRenewAuthcookieTimeKey = "Last_RenewAuthcookie_Time_" + PassportUtils.getUserId();
            long lastRenewAuthcookieTime = SharedPrefsUtils.getLong(lastRenewAuthcookieTimeKey, -101L, "com.iqiyi.passportsdk.SharedPreferences");
            if (lastRenewAuthcookieTime == -101L) {
                lastRenewAuthcookieTime = SharedPrefsUtils.getLong(lastRenewAuthcookieTimeKey, 0L, "default_sharePreference");
            }
            final long currentTime = System.currentTimeMillis();
            long delta = currentTime - lastRenewAuthcookieTime;
            // 86400000 ms is 24 × 60 × 60 × 1000.
            if (delta < 86400000L) {
                if (needCallback) {
                    notifyFailedWithReason(requestCallback, "P999", "renew authcookie count > 1 in 24 hours, so return");
                }
                return;
            } else {
                HttpRequest<JSONObject> request = PassportApi2.getBaseApi().renewAuthcookie(p00001, FingerPrintHelper.getDefaultFingerPrint(), PassportApi2.getter().getDeviceId(), CommonUtils2.getIqid());
                request.callback(new TimedCallback(this, requestCallback,lastRenewAuthcookieTimeKey));
                PassportApi2.getHttpProxy().request(request);
            }
        } else {
            if (needCallback) {
                notifyFailedWithReason(requestCallback, "P998", "current is logout or dfp is empty");
            }
        }
    }

    /**
     * 登录响应信息设置
     */
    public void handleLoginResponse(UserInfo.LoginResponse loginResponse, String areaCode, String phone, String account, boolean isTokenLogin) {
        if (loginResponse == null) {
            PassportLog2.printLog("PBLoginMgr---> ", "loginResponse is null, so return");
            return;
        }

        if(!isTokenLogin){
            LoginPingback.sendLoginSuccess("");
            if(LoginSession.getInstance().isAutoLogin()){
                PingbackSender.showL("pssdkhf-lgscs");
            }
            PingbackSender.show("login_success");

            // save device type
            PassportSpStore.saveUserDeviceType(CommonUtils2.getDeviceType());
        }

        // process for login token login
        UserInfo loginInfo = new UserInfo();
        String cookie_qencry = loginResponse.cookie_qencry;
        // On a token login, a non-empty stored authcookie overwrites the response's cookie_qencry,
        // so the session keeps its current cookie rather than the one in the reply.
        if (isTokenLogin) {
            String curAuthCookie = PassportUtils.getAuthcookie();
            if (!CommonUtils2.isEmpty(curAuthCookie)) {
                loginResponse.cookie_qencry = curAuthCookie;
                cookie_qencry = curAuthCookie;
            }
        }

        loginInfo.setAuth(cookie_qencry);
        loginInfo.setUserAccount(CommonUtils2.isEmpty(account) ? loginResponse.uname : account);
        loginInfo.setAreaCode(CommonUtils2.isEmpty(areaCode) ? loginResponse.area_code : areaCode);
        loginInfo.setUserPhoneNum(CommonUtils2.isEmpty(phone) ? loginResponse.phone : phone);
        loginInfo.setUserEmail(loginResponse.email);
        loginInfo.setLastIcon(loginResponse.icon);
        loginInfo.setLoginResponse(loginResponse);
        loginInfo.setUserStatus(UserInfo.USER_STATUS.LOGIN);


        // 防沉迷需求，以uid判断是否打开防沉迷弹框
        if(!isTokenLogin) {
            showYouthModelIfNeeded(loginResponse.getUserId());
        }

        //保存登录响应中的userInfo
        PassportApi2.setCurrentUser(loginInfo, !isTokenLogin);

        updateBindPhoneState(loginResponse);

        saveMailActivated("1".equals(loginResponse.activated));

        //更新最后登录的用户ID
        saveLatestLoginUserId(loginResponse.getUserId());

        if (PassportUtils.getLoginType() == -1) {
            PassportUtils.setLoginType(0);
        }
    }

    /**
     * 登录后获取用户vip信息
     */
    public void loginAndFetchVip(UserInfo.LoginResponse response,boolean canNotifyLoginInfoChanged,PwdLoginCallback pwdLoginCallback, final RequestCallback requestCallback) {
        fetchVipInfo(response,new PwdLoginResultCallback(this,response,canNotifyLoginInfoChanged,pwdLoginCallback,requestCallback));
    }

    /**
     * 获取用户vip信息
     */
    public static void fetchVipInfo(final UserInfo.LoginResponse response, final ICallback iCallback) {
        String ptId = PassportApi2.getter().getPtid();
        String vipInfoUrl = "https://vinfo.vip.video-portal.example/external/vip_info";
        if (PassportApi2.client().isGlobalMode()) {
            vipInfoUrl = "https://intl-vinfo.vip.video-portal.example/external/vip_info";
        }
        if (CommonUtils2.isIqiyiPackage(PassportApi2.app())) {
            ptId = PassportApi2.client().isTaiwanMode() ?
                    "02022001010010000000" : "02022001010000000000";
        }
        String version = "3.0";
        //间隔符去掉
        String messageId = "GphoneBaseline_" + UUID.randomUUID().toString().replaceAll("-", "");
        HashMap<String, String> url_params = new HashMap<>();
        url_params.put("platform", ptId);
        url_params.put("appVersion", CommonUtils2.getVersionName(PassportApi2.app()));
        url_params.put("deviceId", CommonUtils2.getQyId());
        url_params.put("bizSource", "GphoneBaseline");// 业务方标识
        url_params.put("messageId", messageId);// 消息标记mid
        url_params.put("version", version);// 该协议版本号 ：3.0
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", "P00001=" + response.cookie_qencry);

        HttpRequest request = HttpRequest.create(UserInfo.LoginResponse.class)
                .method(1)
                .url(vipInfoUrl)
                .params(url_params)
                .timeout(500)
                .parser(new VipResponseParser())
                .headers(headers)
                .callback(new LoginResponseCallback(iCallback));

        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 获取短信验证码
     * @param mPhoneNum 手机号
     * @param mAreaCode 区号
     */
    public void requestSmsCode(int sendType, String mPhoneNum, String mAreaCode,final GetSmsCodeCallback requestCallback) {
        requestSmsCode(sendType, mPhoneNum, mAreaCode, "", null, requestCallback);
    }

    /**
     * Forwards to the six-argument form with an empty email and the given vcode.
     */
    public void requestSmsCode(int sendType, String mPhoneNum, String mAreaCode, String vcode,final GetSmsCodeCallback requestCallback) {
        requestSmsCode(sendType, mPhoneNum, mAreaCode, "", vcode, requestCallback);
    }

    /**
     * The authcookie is sent only when logged in, and dfp comes from the session token only when
     * one exists; both are otherwise "". The phone goes through ParamSigner.encryptToken.
     * VerifyInfo is initialized and the verify-begin pingback sent before the request, so
     * SmsCodeCallback gets an already started verification.
     */
    public void requestSmsCode(int rtyid, String mPhoneNum, String mAreaCode, String email, String vcode,final GetSmsCodeCallback requestCallback) {
        String authCookie = "";
        if (PassportApi2.isLogin()) {
            authCookie = PassportUtils.getAuthcookie();
        }
        String dfp = "";
        if (LoginSession.getInstance().hasSessionToken()) {
            dfp = LoginSession.getInstance().getSessionToken();
        }
        VerifyInfo verifyInfo = VerifyInfo.getInstance();
        verifyInfo.initVerify("psms", "secure_send_cellphone_authcode");
        LoginPingback.sendVerifyBegin("");

        final HttpRequest<JSONObject> request = PassportApi2.getBaseApi().getSmsCodeWithVcode(rtyid, ParamSigner.encryptToken(mPhoneNum), mAreaCode, "1", authCookie, vcode, dfp);
        request.callback(new SmsCodeCallback(this, verifyInfo, requestCallback));
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Builds the same SMS request as requestSmsCode but skips the VerifyInfo setup and pingback;
     * CheckEnvCallback relays the result to the ICallback.
     */
    public void requestSmsCodeWithCallback(int func, String phone, String area, String vcode, final ICallback<JSONObject> callback) {
        String authCookie = "";
        if (PassportApi2.isLogin()) {
            authCookie = PassportUtils.getAuthcookie();
        }
        String dfp = "";
        if (LoginSession.getInstance().hasSessionToken()) {
            dfp = LoginSession.getInstance().getSessionToken();
        }

        final HttpRequest<JSONObject> request = PassportApi2.getBaseApi().getSmsCodeWithVcode(func, ParamSigner.encryptToken(phone), area, "1", authCookie, vcode, dfp);
        request.callback(new CheckEnvCallback(this,callback));
        PassportApi2.getHttpProxy().request(request);
    }

    public void setLoginInProgress(boolean inProgress) {
        loginInProgress = inProgress;
    }

    /**
     * The authcookie is attached only when logged in and rseat is 26 or 5. For dfp, a non-empty
     * SMS token wins over the session token, and either is passed through CommonUtils2.encoding,
     * as is the SMS code. rseat travels as a string and is also given to TokenResponseCallback.
     */
    public void verifySmsCode2(String areaCode, String smsCode, String token, int rseat, final RequestCallback requestCallback) {
        String authCookie = "";
        if (PassportApi2.isLogin() && (rseat == 26 || rseat == 5)) {
            authCookie = PassportUtils.getAuthcookie();
        }
        String dfp = "";
        if (!TextUtils.isEmpty(LoginSession.getInstance().getSmsToken())) {
            dfp = CommonUtils2.encoding(LoginSession.getInstance().getSmsToken());
        } else if (LoginSession.getInstance().hasSessionToken()) {
            dfp = CommonUtils2.encoding(LoginSession.getInstance().getSessionToken());
        }
        final HttpRequest<JSONObject> request = PassportApi2.getHttpApi(IPBAPI.class).verifySmsCode(areaCode, CommonUtils2.encoding(smsCode), token, String.valueOf(rseat), authCookie, "1", dfp);
        request.callback(new TokenResponseCallback(this, rseat, requestCallback));
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 设置登录状态变化的回调
     */
    public void setPassportCallback(PassportCallback callback) {
        this.passportCallback = callback;
    }

    public String getPendingCookie() {
        return pendingCookie;
    }

    /**
     * Normalizes null and empty input to "", so after any call getPendingCookie never returns
     * null.
     */
    public void setPendingCookie(String cookie) {
        if (!CommonUtils2.isEmpty(cookie)) {
            pendingCookie = cookie;
        } else {
            pendingCookie = "";
        }
    }

}
