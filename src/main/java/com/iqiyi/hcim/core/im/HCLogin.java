/*
 * Runs login, relogin, logout and automatic reconnection for the IM connection. The public entry
 * points queue task objects, built with this instance, on one single-thread executor, so login
 * work runs one task at a time and off the UI thread. A login validates and fills the caller's
 * info and device, then negotiates and authenticates through Connector, records a pingback and
 * maps some results before they reach processLoginResult. A relogin rebuilds credentials from
 * stored preferences. reloginTime computes a growing, randomized retry delay whose counters
 * resetRepeatCount clears whenever a login succeeds.
 */
package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.connector.Connector.LoginResult;
import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.manager.BizManager;
import com.iqiyi.hcim.manager.DomainManager;
import com.iqiyi.hcim.manager.IMPingBackManager;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.LoginException;
import com.iqiyi.hcim.utils.PrefHelper;
import com.iqiyi.hcim.utils.StandardTimeUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public enum HCLogin {

    /**
     * The only instance; getInstance returns it.
     */
    INSTANCE;

    public static HCLogin getInstance() {
        return INSTANCE;
    }

    /**
     * Selectors for negotiate. negoAndAuth passes WANT_AUTH, which runs neither the TLS test nor
     * key negotiation and yields true.
     */
    private static final int WANT_AUTH = 0;
    private static final int WANT_NEGO = 1;
    private static final int WANT_TLS = 2;

    /**
     * Starting exponent for the retry backoff: the first reloginTime call raises it to 0, so the
     * base delay is 3.7^0 = 1 second.
     */
    private static final int INIT_INTERVAL_POW = -1;

    /**
     * {@link #login(ImLoginInfo, ImDevice, Callback)} 回调结果
     */
    public enum ResultCode {
        /**
         * Each constant gets its code from the int constructor, so the values are 200 to 204; no
         * listed constant uses the no-arg constructor, which would give -1.
         */
        OK(200),
        TIMEOUT(201),
        AUTH_FAILED(202),
        STATE_ERROR(203),
        OTHER_ERROR(204)
        ;

        @Deprecated
        private ResultCode(int value) {
            this.codeValue = value;
        }

        ResultCode() {
            codeValue = INIT_INTERVAL_POW;
        }

        int codeValue;
        /**
         * Stored on the shared enum constant, so it keeps the last value passed to setMessage
         * until another call replaces it.
         */
        String message;

        public int value() {
            return codeValue;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Returns the same constant for chaining, as in ResultCode.TIMEOUT.setMessage(msg).
         */
        public ResultCode setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    public interface Callback {
        void onSuccess();

        void onFailure(ResultCode resultCode);
    }

    public static void init(Context context, String resource) {
        HCPrefUtils.setResource(context, resource);
    }

    // 新开线程处理
    private ExecutorService singleThread = Executors.newSingleThreadExecutor(
            new LoginThreadFactory(this)
    );

    // UI 线程的 Handler
    Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    // 重登录相关，重试次数
    private int autoLoginRepeatCount = INIT_INTERVAL_POW;
    // 最后一分钟
    private long autoLoginMinuteLine;
    // 最后一分钟，登录次数
    private int autoLoginCountPerMin;
    // 随机
    private Random mRandom = new Random();

    /**
     * Falls back to a token saved under the "authcookie" key. If that is non-empty, it is copied
     * into the auth-token store so later getAuthToken calls find it. An empty value returns false
     * and writes nothing.
     */
    private boolean isCompatibleToken(Context context) {
        String authtoken = PrefHelper.getString(context, "authcookie", "");
        if (!TextUtils.isEmpty(authtoken)) {
            HCPrefUtils.setAuthToken(context, authtoken);
            return true;
        }
        return false;
    }

    /**
     * 登录前检查
     */
    private void checkLoginParams(ImLoginInfo info) {
        // The LoginException thrown here is caught in loginOnThread and becomes AUTH_FAILED
        // carrying this message.
        if (TextUtils.isEmpty(info.getAccount())) {
            throw new LoginException("auth account is null or empty.");
        }
        if (TextUtils.isEmpty(info.getToken())) {
            throw new LoginException("auth token is null or empty.");
        }
    }

    /**
     * Runs on the login thread in a fixed order: check, fill, log in, maybe retry on a backup
     * domain. Every exception becomes a result, so callers get a value and never a throw. A
     * LoginException maps to AUTH_FAILED; any other exception maps to OTHER_ERROR whose code is
     * the exception's simple class name, e.g. "NullPointerException".
     */
    final Connector.LoginResult loginOnThread(ImLoginInfo info, ImDevice imDevice) {
        Connector.LoginResult result;
        try {
            checkLoginParams(info);

            // Runs after the check because it overwrites clientVersion and may set extra on the
            // caller's object.
            fillLoginInfo(info);
            fillDevice(imDevice);

            L.df("HCLogin loginOnThread, %s (%s)", info.getAccount(), info.getClientVersion());

            result = loginImServer(info, imDevice);

            result = loginBackup(result, info, imDevice);
        } catch (LoginException e) {
            L.e("HCLogin loginOnThread", e);
            result = LoginResult.AUTH_FAILED.setMessage(e.getMessage());
        } catch (Exception e) {
            L.e("HCLogin loginOnThread", e);
            result = LoginResult.OTHER_ERROR
                    .setCode(e.getClass().getSimpleName())
                    .setMessage(e.getMessage());
        }

        return result;
    }

    /**
     * Always sets clientVersion from config. extra is built only when the caller left it empty and
     * config has a qypid. In that JSON, qypid and ts are always present and ip is added when a
     * context exists. Option fields are added only when set: with anonymous 1, app empty and
     * multiterminal 0, only "anon":1 is added. A JSONException leaves extra unchanged.
     */
    private void fillLoginInfo(ImLoginInfo info) {
        Context context = HCSDK.INSTANCE.getSDKContext();
        HCConfig config = HCSDK.INSTANCE.getConfig();
        // 设置 clientVersion
        info.setClientVersion(config.getClientVersion());

        // 填充 extra 字段
        if (TextUtils.isEmpty(info.getExtra()) && !TextUtils.isEmpty(config.getQypid())) {
            try {
                JSONObject json = new JSONObject();
                // 必须字段：平台id
                json.put("qypid", config.getQypid());
                json.put("ts", StandardTimeUtils.getStandardTime());
                // 选填字段
                ImLoginInfo.Option option = info.getOption();
                if (option != null) {
                    // 是否为匿名用户
                    if (option.anonymous != 0) {
                        json.put("anon", option.anonymous);
                    }
                    // 来源
                    if (!TextUtils.isEmpty(option.app)) {
                        json.put("app", option.app);
                    }
                    // 终端类型
                    if (option.multiterminal != 0) {
                        json.put("mt", option.multiterminal);
                    }
                }
                // ip 地址
                if (context != null) {
                    json.put("ip", HCTools.getIpAddress(context));
                }

                info.setExtra(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites id, platform, model and OS on the caller's device and leaves its device name as
     * given, unlike reloginDevice, which reads the name from preferences.
     */
    private void fillDevice(ImDevice imDevice) {
        HCConfig config = HCSDK.INSTANCE.getConfig();

        imDevice.setDeviceId(config.getUniqueId());
        imDevice.setPlatform(config.getResource());
        imDevice.setDeviceModel(Build.MODEL);
        imDevice.setOs("android");
    }

    /**
     * Times negotiation and authentication with elapsedRealtime, so clock changes do not skew the
     * cost. The pingback and log record the raw result before mapping. REPEAT_LOGIN is then
     * returned as OK, and SOCKET_TIMEOUT as SESSION_TIMEOUT with the original code and message.
     */
    private Connector.LoginResult loginImServer(final ImLoginInfo info, final ImDevice imDevice) {
        long timeCost = SystemClock.elapsedRealtime();
        Connector.LoginResult result = negoAndAuth(info, imDevice);
        timeCost = SystemClock.elapsedRealtime() - timeCost;
        boolean pingbackOkay = shouldPingbackOkay(result);
        String postscript = getAuthPostscript(result.getMessage(), result.getMid());
        ImLoginInfo.Option option = info.getOption();
        String from = option != null ? option.app : null;
        IMPingBackManager.getInstance().addLoginPingBack(pingbackOkay, timeCost, result.getCode(), postscript, from);

        QuillHelper.write("Login result: " + result);

        // Any success-class result (OK, ALREADY_CONNECTED, NOT_LAST_DEVICE, REPEAT_LOGIN) resets
        // the backoff exponent and cancels a pending restart, if one was ever submitted.
        if (pingbackOkay) {
            resetRepeatCount();
        }

        switch (result) {
            // 重复登录也是算正常登录
            case REPEAT_LOGIN:
                return LoginResult.OK;
            // socket 超时按会话超时返回
            case SOCKET_TIMEOUT:
                return LoginResult.SESSION_TIMEOUT
                        .setCode(result.getCode())
                        .setMessage(result.getMessage());
            default:
                return result;
        }
    }

    /**
     * Retries only manual logins, and at most once, because the retry calls loginImServer rather
     * than this method. The code must be non-empty, start with "C" and differ from "C00003".
     * DomainManager.update() is evaluated last, so the domain is switched only when the code
     * checks pass, and the retry happens only if update returns true. The retry's result replaces
     * the first one.
     */
    private Connector.LoginResult loginBackup(Connector.LoginResult result, ImLoginInfo info, ImDevice imDevice) {
        ImLoginInfo.LoginType loginType = info.getLoginType();
        if (ImLoginInfo.LoginType.manual.equals(loginType)) {
            // 手动登录失败，尝试切备用域名
            if (!TextUtils.isEmpty(result.getCode())
                    && result.getCode().startsWith("C")
                    && !"C00003".equals(result.getCode())
                    && DomainManager.getInstance().update()
                    ) {
                // 手动登录，用备用域名，再次登录
                L.d("loginBackup");
                result = loginImServer(info, imDevice);
            }
        }
        return result;
    }

    //======================================================================
    //= 重登录
    //======================================================================

    /**
     * 重登录设备信息
     */
    private ImDevice reloginDevice() {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        String deviceName = HCPrefUtils.getDeviceName(HCSDK.INSTANCE.getSDKContext());

        ImDevice imDevice = new ImDevice();
        imDevice.setDeviceId(config.getUniqueId());
        imDevice.setPlatform(config.getResource());
        imDevice.setDeviceName(deviceName);
        imDevice.setDeviceModel(Build.MODEL);
        imDevice.setOs("android");
        return imDevice;
    }

    /**
     * 重登录信息
     */
    private ImLoginInfo reloginInfo() {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        Context context = HCSDK.INSTANCE.getSDKContext();

        String uid = HCPrefUtils.getUid(context);
        String authToken = HCPrefUtils.getAuthToken(context);
        String qimExtra = HCPrefUtils.getQimExtra(context);

        // 登录信息
        ImLoginInfo info = new ImLoginInfo(uid, authToken, ImLoginInfo.LoginType.auto);
        info.setExtra(qimExtra);
        info.setClientVersion(config.getClientVersion());
        L.df("HCLogin reloginOnThread QIM, userId: %s, state: %s, extra: %s",
                info.getAccount(),
                ConnState.getStateContent(ConnState.INSTANCE.getState()),
                info.getExtra());
        return info;
    }

    /**
     * Checks run in order. INIT state returns STATE_ERROR. Next, a missing token returns
     * AUTH_FAILED; isCompatibleToken runs only when the stored token is empty, and may copy the
     * legacy token in. Only after that are remaining non-standard states forced to 6002 before
     * logging in.
     */
    final Connector.LoginResult reloginOnThread() {
        // 无登录信息
        if (ConnState.INSTANCE.isInitState()) {
            return LoginResult.STATE_ERROR.setMessage("Current state is INIT.");
        }

        Context context = HCSDK.INSTANCE.getSDKContext();

        String authToken = HCPrefUtils.getAuthToken(context);
        if (TextUtils.isEmpty(authToken) && !isCompatibleToken(context)) {
            L.e("HCLogin reloginOnThread, error: auth token is null or empty.");
            return LoginResult.AUTH_FAILED.setMessage("auth token is null or empty.");
        }

        // 重登录，其它状态都按 invalid 处理
        if (ConnState.INSTANCE.isOtherState()) {
            L.e("HCLogin reloginOnThread, other state: " + ConnState.getStateContent(ConnState.INSTANCE.getState()));
            ConnState.INSTANCE.setConnState(6002);
        }

        L.d("reloginOnThread");
        return loginImServer(reloginInfo(), reloginDevice());
    }

    /**
     * For non-paopao business the delay is fixed and the counters are untouched: 800 ms in the
     * foreground, 3000 ms otherwise. The paopao path grows the delay: the exponent rises by one
     * per call and stops at 4, giving bases of 1, 3.7, 13.69, 50.65 and at most 187.42 seconds.
     */
    final double reloginTime() {
        if (!BizManager.getInstance().isPaopao()) {
            if (HCTools.isRunningForeground(HCSDK.INSTANCE.getSDKContext())) {
                return 800; // 0.8s
            } else {
                return 3 * 1000; // 3s
            }
        }

        // 登录间隔
        double loginInterval;

        // 重试次数
        if (autoLoginRepeatCount < 4) {
            autoLoginRepeatCount++;
        }

        // 1分钟内4次及以上
        long curr = SystemClock.elapsedRealtime();
        final long minute = TimeUnit.MINUTES.toMillis(1);
        // Counts calls in a one-minute window that starts at autoLoginMinuteLine. The fourth or
        // later call inside the window blocks the calling thread for 30 seconds before the delay
        // is computed. A call after the window opens a new one with count 1. Because
        // autoLoginMinuteLine starts at 0, the first call opens a window once elapsedRealtime
        // passes a minute.
        if ((curr - autoLoginMinuteLine) <= minute) {
            if (++autoLoginCountPerMin >= 4) {
                HCTools.sleep(30, TimeUnit.SECONDS);
                L.d("HCLogin reloginTime, silence xxx");
            }
        } else {
            autoLoginMinuteLine = curr;
            autoLoginCountPerMin = 1;
        }

        // 重试间隔，次数越多，等待越久
        loginInterval = Math.pow(3.7, autoLoginRepeatCount);
        // Adds jitter in [0, base/2): with base 3.7, the result lies between 3.7 and 5.55 seconds,
        // so clients that fail together do not retry in step.
        loginInterval = loginInterval + (Math.abs(mRandom.nextInt() + mRandom.nextDouble()) % (loginInterval / 2));
        L.df("HCLogin reloginTime, result: %.2f sec", loginInterval);
        // Converts seconds to milliseconds; restart divides by 1000 again only for its log line.
        return loginInterval * 1000;
    }

    /**
     * 协商秘钥 & 登录
     */
    private Connector.LoginResult negoAndAuth(final ImLoginInfo info, final ImDevice imDevice) {
        // A failed negotiation returns OTHER_ERROR without setting a code or message here.
        if (!negotiate(WANT_AUTH)) {
            return LoginResult.OTHER_ERROR;
        }

        L.d("HCLogin negoAndAuth, prepare authenticate.");
        return Connector.INSTANCE.authenticate(info, imDevice);
    }

    /**
     * Any selector outside the three constants returns false.
     */
    private boolean negotiate(int nego) {
        boolean result = true;
        switch (nego) {
            case WANT_AUTH:
                // 认证加密流程
                break;
            case WANT_TLS:
                // 是否开启 TLS
                L.d("HCLogin negoAndAuth, prepare tls");
                result = Connector.INSTANCE.testTls();
                break;
            case WANT_NEGO:
                // 协商秘钥
                L.d("HCLogin negoAndAuth, prepare negotiate");
                result = Connector.INSTANCE.negotiate();
                L.d("HCLogin negoAndAuth, negotiate result: " + result);
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * A null callback means the result is dropped.
     */
    final void processLoginResult(Connector.LoginResult result, Callback callback) {
        if (callback == null) {
            return;
        }

        // Results not listed here, such as REPEAT_LOGIN or SOCKET_TIMEOUT,
        // produce no callback at all.
        switch (result) {
            case OK:
            case ALREADY_CONNECTED:
                L.d("HCLogin processLoginResult, success");
                callback.onSuccess();
                break;
            case SESSION_TIMEOUT:
                L.d("HCLogin processLoginResult, timeout");
                callback.onFailure(ResultCode.TIMEOUT.setMessage(result.getMessage()));
                break;
            // The connector marks a not-last-device login incorrect and keeps no session, so it
            // fails like a rejected login, with the server's code and message.
            case NOT_LAST_DEVICE:
            case AUTH_FAILED: {
                String msg = result.getCode() + " - " + result.getMessage();
                L.d("HCLogin processLoginResult, auth failed: " + msg);
                callback.onFailure(ResultCode.AUTH_FAILED.setMessage(msg));
                break;
            }
            case STATE_ERROR:
                L.d("HCLogin processLoginResult, state error.");
                // No message is set here, so getMessage returns whatever was last stored on
                // STATE_ERROR.
                callback.onFailure(ResultCode.STATE_ERROR);
                break;
            case OTHER_ERROR: {
                String msg = result.getCode() + " - " + result.getMessage();
                L.d("HCLogin processLoginResult, other error: " + msg);
                callback.onFailure(ResultCode.OTHER_ERROR.setMessage(msg));
                break;
            }
        }
    }

    //======================================================================
    //= 推送
    //======================================================================

    final void afterLogin(String token, String oldUid) {
        setDefaultPush(token, oldUid);
    }

    private void setDefaultPush(String token, String oldUid) {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        // A missing config or business name logs and skips push handling.
        if (config == null ||
                config.getBusiness() == null) {
            L.df("HCLogin setDefaultPush, config or business error: %s", config);
            return;
        }

        if (Business.ITALK.name().equalsIgnoreCase(config.getBusiness())) {
            HCSDK.INSTANCE.getExecutor().execute(new RegisterPushUserTask(this, token, oldUid));
        }
    }

    /**
     * Must run before logout clears preferences, because it reads the uid and token that logout
     * erases.
     */
    private void beforeLogout() {
        Context context = HCSDK.INSTANCE.getSDKContext();
        String token = HCPrefUtils.getAuthToken(context);
        removeDefaultPush(token, HCPrefUtils.getUid(context));
    }

    private void removeDefaultPush(String token, String oldUid) {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        if (config == null ||
                config.getBusiness() == null) {
            L.df("HCLogin removeDefaultPush, config or business error: %s", config);
            return;
        }

        if (Business.ITALK.name().equalsIgnoreCase(config.getBusiness())) {
            HCSDK.INSTANCE.getExecutor().execute(new DeletePushUserDeviceTask(this, token, oldUid));
        }
    }

    //======================================================================
    //= 静默期自动登录
    //======================================================================

    private boolean shouldPingbackOkay(Connector.LoginResult result) {
        return LoginResult.OK.equals(result)
                || LoginResult.ALREADY_CONNECTED.equals(result)
                || LoginResult.NOT_LAST_DEVICE.equals(result)
                || LoginResult.REPEAT_LOGIN.equals(result);
    }

    /**
     * restart repeats only for these two timeout results; other failures end the restart loop.
     */
    private boolean isLoginTimeout(Connector.LoginResult result) {
        return LoginResult.SOCKET_TIMEOUT.equals(result)
                || LoginResult.SESSION_TIMEOUT.equals(result);
    }

    /**
     * While true, asyncRestart returns without queuing anything.
     */
    boolean needToLoopRestart;

    /**
     * 异步方式重新连接、登录
     */
    public void asyncRestart() {
        if (needToLoopRestart) {
            return;
        }

        try {
            restartFuture = singleThread.submit(new AsyncRestartTask(this));
        } catch (Throwable e) {
            L.e("HCLogin asyncRestart", e);
            // do nothing.
        }
    }

    /**
     * An empty connector host returns false at once without sleeping. In INIT state it drops any
     * live connection and reconnects; restart is needed if the socket fails. In invalid state it
     * disconnects and relogs in; restart is needed only on a timeout. An exception is logged, and
     * the flag keeps whatever value it had when the exception was thrown.
     */
    final boolean restart(double delay) {
        L.d("HCLogin restart, begin.");

        boolean needRestart = false;

        try {
            String connHost = DomainManager.getInstance().connector();
            if (TextUtils.isEmpty(connHost)) {
                return false;
            }

            // 初始化状态，尝试重连
            if (ConnState.INSTANCE.isInitState()) {
                if (Connector.INSTANCE.isQimConnected()) {
                    Connector.INSTANCE.disconnect();
                }

                needRestart = !Connector.INSTANCE.connectSocket().isSuccess();
            }

            // socket断开、超时，则重新登录
            if (ConnState.INSTANCE.isInvalidState()) {
                Connector.INSTANCE.disconnect();
                LoginResult result = reloginOnThread();
                needRestart = isLoginTimeout(result);
            }
        } catch (Exception e) {
            L.e("HCLogin restart", e);
        }

        if (needRestart) {
            L.df("HCLogin restart, delay: %.2f needRestart: %s", (delay / 1000), needRestart);

            // Sleeps on the calling thread before returning true. A delay of 3000 logs as 3.00 and
            // blocks for three seconds.
            HCTools.sleep((long) delay, TimeUnit.MILLISECONDS);
        }

        return needRestart;
    }

    /**
     * The most recent restart submission; later submissions replace it.
     */
    private Future restartFuture;

    /**
     * Does nothing until a restart has been submitted. After that, it resets the exponent to -1
     * and cancels that Future with interruption. restartFuture is never cleared, so each later
     * success repeats this.
     */
    public void resetRepeatCount() {
        if (restartFuture != null) {
            autoLoginRepeatCount = INIT_INTERVAL_POW;
            restartFuture.cancel(true);
        }
    }

    /**
     * 构造登录打点的附加信息
     */
    public String getAuthPostscript(String errinfo, String mid) {
        JSONObject json = new JSONObject();
        try {
            json.put("info", errinfo);
            json.put("mid", mid);
        } catch (JSONException e) {
            L.e("HCTools getAuthPostscript", e);
        }

        return json.toString();
    }

    /**
     * 登录
     */
    public void login(final ImLoginInfo info, final ImDevice imDevice, final Callback callback) {
        // A manual login restarts the backoff and cancels a pending restart before it is queued.
        if (ImLoginInfo.LoginType.manual.equals(info.getLoginType())) {
            resetRepeatCount();
        }

        // Runs after any earlier tasks queued on the same thread.
        singleThread.execute(new LoginTask(this, info, imDevice, callback));
    }

    public void relogin(Callback callback) {
        singleThread.execute(new ReloginTask(this, callback));
    }

    /**
     * Push removal is queued first. Then the logout task is queued, and the stored uid and token
     * are cleared on the calling thread. The callback succeeds at once, without waiting for the
     * queued task.
     */
    public void logout(Callback callback) {
        beforeLogout();

        singleThread.execute(new LogoutTask(this));

        // clear data
        Context context = HCSDK.INSTANCE.getSDKContext();
        HCPrefUtils.setUid(context, "");
        HCPrefUtils.setAuthToken(context, "");

        L.d("HCLogin logout");

        if (callback != null) {
            callback.onSuccess();
        }
    }
}
