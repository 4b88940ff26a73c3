/*
 * Static entry point that sets up the login SDK at start-up and forwards calls to its singletons.
 * init records whether the current process is the main one and keeps the application context. Only
 * in the main process does it load the cached user, fill ClientDelegate with the config's parts
 * and HTTP APIs, and send a launch pingback. Later calls such as user(), isLogin() and the login,
 * logout and auth methods read those shared parts or delegate to LoginManager2 and UserManager. A
 * logout push receiver can be registered on the application context to show a message through UI.
 */
package passport.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.passportsdk.PassportLazyInitializer;
import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.external.IBaseCore;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.IContext;
import com.iqiyi.passportsdk.external.IUIConfig;
import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.http.IHttpProxy;
import com.iqiyi.passportsdk.http.PBHttpProxy;
import com.iqiyi.passportsdk.zalvofen.api.IZalvofenApi;
import com.iqiyi.passportsdk.internal.ClientDelegate;
import com.iqiyi.passportsdk.internal.UserManager;
import com.iqiyi.passportsdk.internal.ipc.PsdkContentProvider;
import com.iqiyi.passportsdk.model.PsdkStatic;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.AuthChecker;
import com.iqiyi.passportsdk.utils.IPassportUI;
import com.iqiyi.psdk.base.iface.IPBAPI;

import passport.login.LoginManager2;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;
import app.util.PassportLog2;
import app.util.PingbackSender;

import org.velreren.video.module.event.passport.UserTrackerFactory;

public class PassportApi2 {

    /**
     * Values for sInitState; main-process init sets INIT_STATE_BASE, while 0 means init has not
     * run in this process.
     */
    public static final int INIT_STATE_BASE = 1;
    public static final int INIT_STATE_LOGIN = 2;
    public static final int INIT_STATE_EXTRA = 3;

    /**
     * 当前SDK初始化的状态
     */
    public static int sInitState = 0;

    public static final String TAG = "PB--->";

    public static final String ACTION_PUSH_MSG_FOR_LOGOUT = "com.velreren.video.pec_message";

    /**
     * Must be set by the host for LogoutPushReceiver to show its dialog; while null the push
     * message is only logged.
     */
    public static IPassportUI UI;

    private static Context applicationContext;

    /**
     * Null until init or isMainProcess decides it; after that the stored answer is reused.
     */
    private static Boolean sIsMainProcess;

    protected PassportApi2() {}

    public static void addHttpApi(final Class httpApi) {
        ClientDelegate.getInstance().addHttpApi(httpApi);
    }

    /**
     * Falls back to PsdkStatic.sAppContext while neither init nor setContext has stored a context.
     */
    public static Context app() {
        return applicationContext == null ? PsdkStatic.sAppContext : applicationContext;
    }

    public static void authAndUpdateUserInfo(RequestCallback requestCallback) {
        LoginManager2.getInstance().checkLoginState(requestCallback);
    }

    public static void authentication(boolean isNeedToast, RequestCallback requestCallback) {
        LoginManager2.getInstance().verifyAccountTask(isNeedToast, requestCallback);
    }

    public static IBaseCore basecore() {
        return ClientDelegate.getInstance().getBaseCore();
    }

    public static IClient client() {
        return ClientDelegate.getInstance().getClient();
    }

    public static UserInfo cloneUserInfo() {
        return user().clone();
    }

    public static IPBAPI getBaseApi() {
        return getHttpApi(IPBAPI.class);
    }

    public static <T> T getHttpApi(final Class<T> httpApi) {
        return ClientDelegate.getInstance().getHttpApi(httpApi);
    }

    public static IHttpProxy getHttpProxy() {
        return ClientDelegate.getInstance().getHttpProxy();
    }

    public static IContext getter() {
        return ClientDelegate.getInstance().getGetter();
    }

    /**
     * Must run before the accessors below, since client(), getter(), uiconfig() and the HTTP APIs
     * return what is stored here; outside the main process none of ClientDelegate is filled.
     */
    public static void init(Context context, PassportConfig passportConfig, PassportCallback callback, boolean isMainProcess) {
        sIsMainProcess = isMainProcess;
        applicationContext = context.getApplicationContext();

        if (isMainProcess) {
            // Loads the cached user into UserManager, which user() reads in the main process.
            UserManager.getInstance().loadCurrentUser(passportConfig.cache);

            ClientDelegate.getInstance().setGetter(passportConfig.getter);
            ClientDelegate.getInstance().setHttpProxy(new PBHttpProxy());
            ClientDelegate.getInstance().setBaseCore(passportConfig.basecore);
            // client has to be set before the UI bean lookup further down, which calls
            // client().sdkLogin().
            ClientDelegate.getInstance().setClient(passportConfig.client);
            ClientDelegate.getInstance().setUIConfig(passportConfig.uiconfig);
            if (callback != null) {
                setCallback(callback);
            }
            // Registers the HTTP interfaces that getBaseApi() and getHttpApi() later look up.
            addHttpApi(IPBAPI.class);
            addHttpApi(IZalvofenApi.class);

            AuthChecker.registerToApp((Application)applicationContext.getApplicationContext());
            // Marks base init as done; in other processes the value stays 0.
            sInitState = INIT_STATE_BASE;
            PassportLazyInitializer.isInit = true;

            PingbackSender.sendLaunchState();

            PsdkUIBean bean = client().sdkLogin().getPsdkUIBean(); //获取UI配置
            // A null bean leaves PsdkUIController's current UI settings untouched.
            if (null != bean) {
                PsdkUIController.getInstance().setUIBean(bean);
            }
        }
        // Runs in every process, unlike the block above.
        UserTrackerFactory.getInstance().setSdkTrackerFactory(new SdkUserTrackerFactory());

    }

    /**
     * An empty packageName is replaced by the current process name; the process is main only when
     * that name equals the app package, e.g. "com.app" against "com.app:push" gives false.
     */
    public static void init(Context context, PassportConfig passportConfig, PassportCallback callback, String packageName) {
        if (CommonUtils2.isEmpty(packageName)) {
            packageName = CommonUtils2.getCurrentProcessName(context);
        }
        init(context, passportConfig, callback, context.getPackageName().equals(packageName));
    }

    public static boolean isLogin() {
        return user().getUserStatus() == UserInfo.USER_STATUS.LOGIN;
    }

    public static boolean isMainProcess() {
        if (sIsMainProcess == null) {
            // Lazy fallback for when init has not set the flag: compares the package name with the
            // running process name and caches the result.
            sIsMainProcess = app().getPackageName().equals(CommonUtils2.getCurrentProcessName(app()));
        }
        return sIsMainProcess;
    }

    public static void loginByAuth(final String authCookie, RequestCallback callback) {
        // Plain auth-cookie login: not from phone live login, with empty SMS content.
        loginByAuthReal(authCookie, false, "", callback);
    }

    public static void loginByAuthReal(final String authCookie, final boolean isFromPhoneLiveLogin, String smsContent, RequestCallback callback) {
        LoginManager2.getInstance().requestUserInfo(authCookie, isFromPhoneLiveLogin, smsContent, callback);
    }

    public static void logout() {
        logout(false);
    }

    public static void registerLogoutPushReceiver(Activity activity) {
        // One receiver instance is reused across calls, so it keeps the Activity from the first
        // call until a successful unregister clears it.
        if (sPushMsgReceiver == null) {
            sPushMsgReceiver = new LogoutPushReceiver(activity);
        }
        try {
            IntentFilter filter = new IntentFilter(ACTION_PUSH_MSG_FOR_LOGOUT);
            // From API 33 the receiver is registered as not exported, so other apps cannot send it
            // this action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app().registerReceiver(sPushMsgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app().registerReceiver(sPushMsgReceiver, filter);
            }
        } catch (Exception e) {
            // A failed registration is only logged; the receiver field then stays non-null though
            // nothing is registered.
            ExceptionLogger.logException(TAG, e);
        }
    }

    public static void renewAuthcookie(final String authcookie, RequestCallback callback) {
        LoginManager2.getInstance().renewAuthcookie3(authcookie, callback, false);
    }

    public static void setCallback(PassportCallback callback) {
        LoginManager2.getInstance().setPassportCallback(callback);
    }

    public static void setContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setCurrentUser(final UserInfo userInfo) {
        // Passes cacheToLocal as false; use the two-argument form to choose.
        setCurrentUser(userInfo, false);
    }

    public static IUIConfig uiconfig() {
        return ClientDelegate.getInstance().getUIConfig();
    }

    public static void unRegisterLogoutPushReceiver() {
        // No-op when no receiver was created.
        if (sPushMsgReceiver == null) return;

        try {
            app().unregisterReceiver(sPushMsgReceiver);
            // Cleared only after a successful unregister; Android throws IllegalArgumentException
            // for a receiver that is not registered, and then the field is kept.
            sPushMsgReceiver = null;
        } catch (IllegalArgumentException e) {
            ExceptionLogger.logException(TAG, e);
        }
    }

    public static UserInfo user() {
        // The main process reads UserManager directly; other processes ask PsdkContentProvider,
        // because init loads no user into UserManager there.
        return isMainProcess() ? UserManager.getInstance().getCurrentUser() : PsdkContentProvider.getUserInfo();
    }

    public static void logout(final boolean requestLogout) {
        // logout() arrives here with false, and the status passed on to logout2 is
        // USER_STATUS.LOGOUT.
        logout(requestLogout, UserInfo.USER_STATUS.LOGOUT);
    }

    public static void setCurrentUser(final UserInfo userInfo, final boolean cacheToLocal) {
        UserManager.getInstance().setCurrentUser(userInfo, cacheToLocal);
    }

    public static void logout(final boolean requestLogout, final UserInfo.USER_STATUS type) {
        LoginManager2.getInstance().logout2(requestLogout, type);
    }

    /**
     * 安全退出广播接收器
     */
    private static class LogoutPushReceiver extends BroadcastReceiver {
        private Activity activity;

        public LogoutPushReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents whose pec_type extra is "passport" are handled; a missing or different
            // type is ignored.
            String type = CommonUtils2.getStringExtra(intent, "pec_type");
            if (!CommonUtils2.isEmpty(type)) {
                if ("passport".equals(type)) {
                    String pecBody = CommonUtils2.getStringExtra(intent, "pec_body");
                    PassportLog2.printLog(TAG, "receive logout push msg, intent to show dialog and logout, body is : " + pecBody);
                    // Shows pec_body through UI when both are present; this receiver itself calls
                    // no logout method.
                    if (!TextUtils.isEmpty(pecBody) && UI != null) {
                        UI.showMsgDialog(pecBody);
                    } else {
                        PassportLog2.printLog(TAG, "receive logout push msg, but body is null");
                    }
                }
            }
        }
    }

    /**
     * Shared by register and unregister; null before the first register and after a successful
     * unregister.
     */
    private static LogoutPushReceiver sPushMsgReceiver;
}
