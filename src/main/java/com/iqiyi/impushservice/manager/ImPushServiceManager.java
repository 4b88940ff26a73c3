/*
 * Keeps one process-wide push session over the HCSDK socket. initImService stores the context and
 * initializes the SDK (plus a daemon client when VersionUtils.lessThan(28)). startWork or
 * selfStartWork then registers a socket callback and calls connect, which runs connectImPush on a
 * new thread; on failure, retries move to a Timer every five minutes. Incoming bytes reach
 * onMsgArrived through the callback, which wakes the waiting connect on a successful reply and
 * dispatches and acknowledges push messages. State is shared through the static started flag and
 * weakly held context and through the instance's connected flag guarded by connectLock, so a
 * context must be set before startWork reads preferences through it.
 */
package com.iqiyi.impushservice.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.iqiyi.commom.KPush;
import com.iqiyi.commom.log.LogUtils;
import com.iqiyi.commom.net.NetUtils;
import com.iqiyi.commom.sharepreference.QiyiPrefUtils;
import com.iqiyi.commom.utils.VersionUtils;
import com.iqiyi.daemonservice.DaemonReceiver;
import com.iqiyi.daemonservice.DaemonService;
import com.iqiyi.daemonservice.nativesupercls.DaemonClient;
import com.iqiyi.daemonservice.nativesupercls.DaemonNameCfgs;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.service.IMService;
import com.iqiyi.hcim.service.SocketBinder;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.impushservice.pingback.ImPingBackAgent;
import com.iqiyi.impushservice.pingback.PushRecvPingBackAgent;
import com.iqiyi.impushservice.proto.nano.PushPacket;
import com.iqiyi.pushservice.PushType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ImPushServiceManager {
    private static ImPushServiceManager instance;
    /**
     * True once a connect attempt got a successful reply, and while it is set connect returns
     * early. stopWork clears it, and so does selfStartWork when called for a socket reconnect.
     */
    private static boolean started;
    /**
     * Held weakly, so every use calls get() again and has to allow for null once the Context has
     * been collected.
     */
    private static WeakReference<Context> contextRef;
    private static boolean debugEnabled;
    private static String daemonReceiverName;
    private static DaemonClient daemonClient;
    private final int timeoutMs;
    private ImPushMessageManager messageManager;
    private final Object connectLock;
    /**
     * Set by onMsgArrived on a success reply, read by connectImPush after its wait, and reset at
     * the start of each attempt.
     */
    private boolean connected;
    /**
     * Non-null only while a retry schedule is active. Start and stop are synchronized on the
     * instance and start returns early when a timer exists, so at most one schedule runs.
     */
    private Timer connectTimer;
    /**
     * Wall-clock milliseconds of the last connect that passed the throttle; 0 means no attempt
     * yet, which disables the throttle check.
     */
    private long latestConnectTime;

    static {
        ImPushServiceManager.instance = new ImPushServiceManager();
        ImPushServiceManager.started = false;
        ImPushServiceManager.contextRef = new WeakReference<Context>(null);
        ImPushServiceManager.debugEnabled = false;
        ImPushServiceManager.daemonReceiverName = "";
    }

    private ImPushServiceManager() {
        this.timeoutMs = 10000;
        this.messageManager = new ImPushMessageManager();
        this.connectLock = new Object();
        this.connected = false;
        this.connectTimer = null;
        this.latestConnectTime = 0L;
    }

    /**
     * Call setDaemonReceiverName and enableDebugMode before this, because buildDaemonCfgs and
     * buildConfig read those static fields only during this call.
     */
    public static synchronized void initImService(Context context) {
        if (context == null) {
            LogUtils.logd("ImPushServiceManager", "initImService context == null");
            return;
        }
        ImPushServiceManager.contextRef = new WeakReference<Context>(context);
        initDaemonCfg(context);
        HCSDK.INSTANCE.initPush(context, buildConfig());
    }

    public static void setDaemonReceiverName(String pushReceiverName) {
        ImPushServiceManager.daemonReceiverName = pushReceiverName;
    }

    /**
     * Reuses the SDK's existing config when present and overwrites business, service name, debug
     * flag, keep-alive and host map. A repeated init therefore refreshes those fields on the same
     * object.
     */
    private static HCConfig buildConfig() {
        String business = QiyiPrefUtils.getBusiness(ImPushServiceManager.contextRef.get());
        HCConfig config;
        if (HCSDK.INSTANCE.getConfig() != null) {
            config = HCSDK.INSTANCE.getConfig();
        } else {
            config = new HCConfig();
        }
        config.setBusiness(business);
        config.setServiceName(business);
        config.setDebuggerEnable(ImPushServiceManager.debugEnabled);
        config.setAlwaysKeepAlive(true);
        Map<String, String> hosts = QiyiPrefUtils.getHost(ImPushServiceManager.contextRef.get());
        // A null or empty host map from preferences falls back to the three fixed entries below.
        if (hosts == null || hosts.isEmpty()) {
            hosts = new HashMap<String, String>();
            hosts.put("connector", "push-gateway.example");
            hosts.put("api", "rest-service.example");
            hosts.put("history", "log-store.example");
        }
        config.setHostMap(hosts);
        // The comparison ignores case, so a stored business of TVGUO also selects the tv resource;
        // other businesses leave the resource as the config already had it.
        if ("tvguo".equalsIgnoreCase(business)) {
            config.setResource("tv");
        }
        return config;
    }

    private static void initDaemonCfg(final Context context) {
        // Daemon setup runs only when VersionUtils.lessThan(28) is true; otherwise no DaemonClient
        // is created here.
        if (!VersionUtils.lessThan(28)) {
            return;
        }
        LogUtils.logd("ImPushServiceManager", "initDaemonCfgInfo");
        ImPushServiceManager.daemonClient = new DaemonClient(buildDaemonCfgs(context));
        ImPushServiceManager.daemonClient.onAttachBaseContext(context);
    }

    private static DaemonNameCfgs buildDaemonCfgs(Context context) {
        // The first entry pairs this app's IMService with the configured receiver name, which is
        // still the empty default unless setDaemonReceiverName ran earlier.
        DaemonNameCfgs.DaemonNameCfg daemonNameCfg = new DaemonNameCfgs.DaemonNameCfg(context.getPackageName(), IMService.class.getCanonicalName(), ImPushServiceManager.daemonReceiverName);
        DaemonNameCfgs.DaemonNameCfg deamonNameCfg2 = new DaemonNameCfgs.DaemonNameCfg(".DaemonService", DaemonService.class.getCanonicalName(), DaemonReceiver.class.getCanonicalName());
        return new DaemonNameCfgs(daemonNameCfg, deamonNameCfg2);
    }

    /**
     * Clears started, detaches the socket callback and cancels any retry timer. After this,
     * socket reconnects no longer trigger a connect.
     */
    public static synchronized void stopWork() {
        LogUtils.logd("ImPushServiceManager", "stopWork");
        ImPushServiceManager.started = false;
        ImPushServiceManager.instance.resetPushCallback();
        ImPushServiceManager.instance.stopTryConnectTask();
    }

    /**
     * Does nothing unless the stored IM token is non-empty and the app id is positive. In that
     * case it registers the socket callback before connecting, so a later socket reconnect can
     * trigger a connect again through onSocketConnected.
     */
    public static synchronized void startWork(final boolean isSelfStart) {
        LogUtils.logd("ImPushServiceManager", "startWork");
        final String imToken = QiyiPrefUtils.getImToken(ImPushServiceManager.contextRef.get());
        final int appid = QiyiPrefUtils.getAppId(ImPushServiceManager.contextRef.get());
        if (!TextUtils.isEmpty(imToken) && appid > 0) {
            ImPushServiceManager.instance.setPushCallback();
            ImPushServiceManager.instance.connect(isSelfStart);
        }
    }

    /**
     * Returns early when already started, when the context has been collected, or when the token
     * or app id is missing. The rest runs on a background thread, so the caller gets no result.
     */
    private void connect(final boolean isSelfStart) {
        if (ImPushServiceManager.started) {
            LogUtils.logd("ImPushServiceManager", "connect mStart true");
            return;
        }
        if (ImPushServiceManager.contextRef.get() == null) {
            return;
        }
        final String imToken = QiyiPrefUtils.getImToken(ImPushServiceManager.contextRef.get());
        final int appid = QiyiPrefUtils.getAppId(ImPushServiceManager.contextRef.get());
        LogUtils.logd("ImPushServiceManager", "connect  deviceId = " + imToken + " appId = " + appid);
        if (TextUtils.isEmpty(imToken) || appid <= 0) {
            return;
        }
        final long currentTimeMilliSecond = System.currentTimeMillis();
        LogUtils.logd("ImPushServiceManager", "connect isSelfStart = " + isSelfStart + " latestConnectTime = " + this.latestConnectTime + " currentTimeMilliSecond = " + currentTimeMilliSecond);
        // The throttle applies only to self starts. Example: last attempt at 1,000,000 ms and now
        // 1,005,000: 1,010,000 > 1,005,000, so the call is ignored. At 1,012,000 it proceeds.
        if (isSelfStart && this.latestConnectTime > 0L && this.latestConnectTime + 10000L > currentTimeMilliSecond) {
            LogUtils.logd("ImPushServiceManager", "connect frequently, ignore this");
            return;
        }
        // Recorded before the attempt runs, so even an attempt that later fails counts for the
        // next throttle check.
        this.latestConnectTime = currentTimeMilliSecond;
        // Runs on its own thread because connectImPush blocks for up to 10 s waiting for the
        // reply. Cancelling any retry timer first means a failure below always starts a fresh
        // schedule, whose first run fires at once because checkFirst is false.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ImPushServiceManager.this.stopTryConnectTask();
                final boolean success = ImPushServiceManager.this.connectImPush();
                LogUtils.logd("ImPushServiceManager", "connect connectImPush result = " + success);
                if (success) {
                    ImPushServiceManager.started = true;
                    ImPushServiceManager.this.stopTryConnectTask();
                    LogUtils.logd("ImPushServiceManager", "onImPushConnected pushType = " + PushType.TIGASE_PUSH.name());
                } else {
                    ImPushServiceManager.this.startTryConnectTask(false, imToken, appid);
                }
            }
        };
        final Thread thread = new Thread(runnable, "im-push-connect");
        thread.start();
    }

    /**
     * Returns true only if the connect packet was handed to the connector and onMsgArrived marked
     * the session connected within 10 s.
     */
    private boolean connectImPush() {
        boolean result = false;
        // Cleared before sending, so an earlier attempt's success is not counted for this one.
        this.connected = false;
        final boolean isSendSuccess = this.sendConnectRequest();
        LogUtils.logd("ImPushServiceManager", "connectImPush result = " + isSendSuccess);
        if (isSendSuccess) {
            try {
                // Checking the flag under the lock before waiting keeps a reply that lands between
                // send and wait from being missed, because onMsgArrived sets connected before
                // taking the lock to notify. A timeout or early wakeup falls through to the flag
                // check, and an interrupt ends in the catch with false.
                synchronized (this.connectLock) {
                    if (!this.connected) {
                        this.connectLock.wait(10000L);
                    }
                }
                LogUtils.logd("ImPushServiceManager", "connectImPush mConnect = " + this.connected);
                if (this.connected) {
                    result = true;
                }
            } catch (Exception exception) {
                LogUtils.logd("ImPushServiceManager", "connectImPush Exception = " + exception);
                exception.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Does nothing if a timer already exists, so repeated failures do not stack schedules. Runs
     * every 300000 ms (five minutes), first after 0 ms, or after one full period when checkFirst
     * is true. Each run blocks its timer thread for up to 10 s inside connectImPush.
     */
    private synchronized void startTryConnectTask(final boolean checkFirst, final String deviceId, final int appid) {
        if (this.connectTimer == null) {
            LogUtils.logd("ImPushServiceManager", "startTryConnectTask");
            final java.util.TimerTask timerTask = new java.util.TimerTask() {
                @Override
                public void run() {
                    LogUtils.logd("ImPushServiceManager", "startTryConnectTask run deviceId = " + deviceId + " appid = " + appid);
                    // The token and app id are the values captured when scheduling; if either is
                    // missing, the schedule is cancelled rather than kept retrying.
                    if (TextUtils.isEmpty(deviceId) || appid <= 0) {
                        ImPushServiceManager.this.stopTryConnectTask();
                        return;
                    }
                    final boolean result = ImPushServiceManager.this.connectImPush();
                    LogUtils.logd("ImPushServiceManager", "startTryConnectTask connectImPush result = " + result);
                    // A failed run just waits for the next period; only a success sets started and
                    // cancels the timer.
                    if (result) {
                        ImPushServiceManager.started = true;
                        ImPushServiceManager.this.stopTryConnectTask();
                        LogUtils.logd("ImPushServiceManager", "onImPushConnected pushType = " + PushType.TIGASE_PUSH.name());
                    }
                }
            };
            this.connectTimer = new Timer();
            long mInitialDelay = checkFirst ? 300000L : 0L;
            this.connectTimer.schedule(timerTask, mInitialDelay, 300000L);
        }
    }


    /**
     * With no timer this does nothing. Exceptions from cancel are ignored and the field is cleared
     * anyway, so startTryConnectTask can create a new schedule afterwards.
     */
    private synchronized void stopTryConnectTask() {
        if (this.connectTimer != null) {
            try {
                LogUtils.logd("ImPushServiceManager", "stopTryConnectTask");
                this.connectTimer.cancel();
            } catch (Exception ex) {
            }
            this.connectTimer = null;
        }
    }

    /**
     * Reads every value from preferences again at each attempt, so retries pick up a changed
     * token, app id or network type. Returns false when the context has been collected.
     */
    private boolean sendConnectRequest() {
        if (ImPushServiceManager.contextRef.get() == null) {
            return false;
        }
        String deviceId = QiyiPrefUtils.getQiyiDeviceId(ImPushServiceManager.contextRef.get());
        final long msgId = QiyiPrefUtils.getMsgId(ImPushServiceManager.contextRef.get());
        final int connectType = NetUtils.getNetType(ImPushServiceManager.contextRef.get());
        final String version = QiyiPrefUtils.getAppVer(ImPushServiceManager.contextRef.get());
        final String uid = HCPrefUtils.getUid(ImPushServiceManager.contextRef.get());
        final boolean result = this.messageManager.sendConnectMessage(uid, deviceId, QiyiPrefUtils.getImToken(ImPushServiceManager.contextRef.get()), QiyiPrefUtils.getAppId(ImPushServiceManager.contextRef.get()), version, 21, connectType, msgId, null);
        return result;
    }

    private void setPushCallback() {
        LogUtils.logd("ImPushServiceManager", "setPushCallback");
        SocketBinder.INSTANCE.addCallback(this.socketCallback);
    }

    private void resetPushCallback() {
        LogUtils.logd("ImPushServiceManager", "resetPushCallback");
        SocketBinder.INSTANCE.removeCallback(this.socketCallback);
    }

    /**
     * onSocketConnected goes through selfStartWork with isSocketConnect true, which clears started
     * so connect is not skipped after a reconnect. It passes isSelfStart false, which bypasses the
     * 10 s throttle. Close events are ignored here.
     */
    private SocketBinder.Callback socketCallback = new SocketBinder.Callback() {
        @Override
        public int getBiz() {
            return 2;
        }

        @Override
        public void onSocketConnected() {
            LogUtils.logd("ImPushServiceManager", "onSocketConnected connect");
            ImPushServiceManager.selfStartWork(HCSDK.INSTANCE.getSDKContext(), true, false);
        }

        @Override
        public void onSocketClosed() {
        }

        @Override
        public void onSocketClosedOnError(Throwable throwable) {
        }

        @Override
        public void onDataReceived(final byte[] serverBenchList) {
            // Anything onMsgArrived lets escape is caught and logged here, so a bad packet is not
            // thrown back into SocketBinder's delivery.
            try {
                ImPushServiceManager.this.onMsgArrived(serverBenchList);
            } catch (Exception e) {
                LogUtils.loge("onDataReceived msg broadcast error = " + e.toString());
            }
        }
    };

    /**
     * Ignores null or empty data and a collected context. The token and device id are read once up
     * front and used for both the pingbacks and the acknowledgement.
     */
    private void onMsgArrived(final byte[] data) {
        if (data == null || data.length == 0 || ImPushServiceManager.contextRef.get() == null) {
            LogUtils.logd("ImPushServiceManager", "onMsgArrived msg empty");
            return;
        }
        final String pushToken = QiyiPrefUtils.getImToken(ImPushServiceManager.contextRef.get());
        final String deviceId = QiyiPrefUtils.getQiyiDeviceId(ImPushServiceManager.contextRef.get());
        try {
            PushPacket.PushOneMessage oneMessage = PushPacket.PushOneMessage.parseFrom(data);
            LogUtils.logd("ImPushServiceManager", "onMsgArrived oneMessage = " + oneMessage);
        // Element case 3 is read as a connect response and 4 as a push message; other cases are
        // dropped without logging.
        switch (oneMessage.getElementCase()) {
            case 3:
                PushPacket.PushConnectResp resp = oneMessage.getPushConnectResp();
                final String code = (resp != null) ? resp.code : "";
                // Only the code A00000 counts as success. connected is set before notifyAll so the
                // waiter in connectImPush sees it when it wakes. Any other code leaves connected
                // false, so that waiter times out after 10 s and the attempt fails.
                if (TextUtils.equals("A00000", code)) {
                    this.connected = true;
                    synchronized (this.connectLock) {
                        this.connectLock.notifyAll();
                    }
                    PushRecvPingBackAgent.sendConnectionStatisticsAsync(ImPushServiceManager.contextRef.get(), 102, deviceId, -1, "code: " + code);
                    break;
                }
                ImPingBackAgent.sendConnectionStatisticsAsync(code, pushToken, deviceId, true);
                final String message = "code: " + code + " message: " + resp.msg;
                PushRecvPingBackAgent.sendConnectionStatisticsAsync(ImPushServiceManager.contextRef.get(), 103, deviceId, -1, message);
                break;
            case 4:
                final PushPacket.PushMessage pushMessage = oneMessage.getPushMessage();
                if (pushMessage != null) {
                    // An acknowledgement goes back only for qos 1, after dispatch, and carries the
                    // message's pushid.
                    final int qos = pushMessage.qos;
                    final long msgId = pushMessage.pushid;
                    this.dispatchMsg(pushMessage);
                    if (qos == 1) {
                        String uid = null;
                        if (ImPushServiceManager.contextRef.get() != null) {
                            uid = HCPrefUtils.getUid(ImPushServiceManager.contextRef.get());
                        }
                        this.messageManager.sendPushAck(pushToken, msgId, uid, deviceId);
                        break;
                    }
                    break;
                }
                break;
            default:
                break;
        }
        } catch (InvalidProtocolBufferNanoException e) {
            LogUtils.logd("ImPushServiceManager", "onMsgArrived InvalidProtocolBufferNanoException e = " + e);
        } catch (Exception e2) {
            LogUtils.logd("ImPushServiceManager", "onMsgArrived Exception e = " + e2);
        }
    }

    /**
     * An empty payload is reported with a pingback instead of being passed to KPush; a non-empty
     * one is handed over whole.
     */
    private void dispatchMsg(PushPacket.PushMessage pushMessage) {
        final int appid = pushMessage.appid;
        final String message = pushMessage.payload;
        final long msgId = pushMessage.pushid;
        final long netWorkTime = pushMessage.ts;
        LogUtils.logd("ImPushServiceManager", "dispatchMsg appId = " + appid + " message " + message + " msgID " + msgId + " netTime = " + netWorkTime);
        if (TextUtils.isEmpty(message)) {
            PushRecvPingBackAgent.sendMessagePingBackAsync(ImPushServiceManager.contextRef.get(), 106, PushType.TIGASE_PUSH, "MSG NULL");
            LogUtils.logd("ImPushServiceManager", "dispatchMsg message null");
        } else {
            KPush.INSTANCE.dispatchMessage(pushMessage);
        }
    }

    /**
     * Replaces the weak context on every call. With isSocketConnect true it clears started so
     * connect is not skipped. Nothing starts unless the stored allow-push preference is true. Any
     * Throwable, including one from startWork, is logged and swallowed.
     */
    public static synchronized void selfStartWork(Context context, boolean isSocketConnect, boolean isSelfStart) {
        try {
            if (context == null) {
                LogUtils.logd("ImPushServiceManager", "selfStartWork error mContext = null");
                return;
            }
            ImPushServiceManager.contextRef = new WeakReference<Context>(context);
            final boolean isAllowQiyiPush = QiyiPrefUtils.getAllowQiyiPushService(context);
            LogUtils.logd("ImPushServiceManager", "selfStartWork mStart = " + ImPushServiceManager.started + " socketConnected = " + isSocketConnect + " allowQiyiPush = " + isAllowQiyiPush);
            if (isSocketConnect) {
                ImPushServiceManager.started = false;
            }
            if (isAllowQiyiPush) {
                startWork(isSelfStart);
            }
        } catch (Throwable e) {
            LogUtils.logd("selfStartWork e = " + e);
        }
    }

    /**
     * Changes logging at once, but debugEnabled reaches the HCSDK config only at the next
     * initImService, when buildConfig reads it.
     */
    public static void enableDebugMode(final boolean enableDebugMode) {
        LogUtils.setDebug(enableDebugMode);
        LogUtils.logi("ImPushServiceManager", "enableDebugMode debugEnabled = " + enableDebugMode);
        ImPushServiceManager.debugEnabled = enableDebugMode;
    }
}
