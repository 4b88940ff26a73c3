/*
 * Keeps one push connection over the IM socket layer. initImService configures the SDK and, on
 * older platforms, a daemon client. selfStartWork or startWork checks the stored token and app id,
 * registers a socket callback and starts a connect thread. The connect path sends a connect
 * message, then blocks on mConnectLock until onMsgArrived sees a successful connect response or
 * ten seconds pass. Incoming push envelopes are parsed, handed to PushManager2 and acknowledged
 * when their push type is 1, and a Timer retry task repeats every five minutes until it is
 * cancelled. All static entry points share the weakly held context in sContext.
 */
package app.push.im;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.iqiyi.daemonservice.DaemonReceiver;
import com.iqiyi.daemonservice.DaemonService;
import com.iqiyi.daemonservice.nativesupercls.DaemonClient;
import com.iqiyi.daemonservice.nativesupercls.DaemonNameCfgs;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.service.IMService;
import com.iqiyi.hcim.service.SocketBinder;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.pushservice.PushType;

import push.channel.PushManager2;
import push.log.PushLogger;
import push.net.NetUtils;
import app.prefs.PushPrefs;
import app.push.util.VersionUtils2;
import app.push.pingback.PingbackUploader;
import app.push.pingback.PushPingBackAgent;
import app.push.proto.NotificationMessage2;
import app.push.proto.PushEnvelopeMessage;
import app.push.proto.StatisticsMessage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ImPushServiceManager {
    /**
     * Static gate checked first in connect: while it is true, connect returns without doing
     * anything. stopWork clears it, and so does a selfStartWork call that reports a connected
     * socket.
     */
    static boolean mStart = false;
    /**
     * Eagerly created singleton that every static entry point works through.
     */
    private static ImPushServiceManager imPushManager = new ImPushServiceManager();
    /**
     * Upper bound, in milliseconds, on how long connectImPush waits for the connect response.
     */
    private final int CONNECT_TIMEOUT_MS = 10 * 1000;
    /**
     * Weak so the manager does not keep the context alive. Every read must handle get() returning
     * null, which is also the state before initImService or selfStartWork stores a context.
     */
    private static WeakReference<Context> sContext = new WeakReference<>(null);
    /**
     * Added to SocketBinder by startWork and removed by stopWork; both use this same instance, so
     * removal matches what was added.
     */
    private SocketBinder.Callback mPushCallback;
    private ImPushMessageManager mConnection;

    private static boolean sInit = false;

    /**
     * Set true by onMsgArrived on a successful connect response and cleared by connectImPush
     * before each attempt; read after the wait on mConnectLock.
     */
    private boolean mConnect;
    /**
     * Monitor that connectImPush waits on and onMsgArrived notifies, linking the thread that
     * delivers messages to the thread that is connecting.
     */
    private final Object mConnectLock;

    private static DaemonClient sDaemonClient;

    /**
     * Non-null while a retry schedule runs; only startRetryTask and stopRetryTask change it, both
     * under this instance's monitor.
     */
    private Timer mTimer;
    /**
     * Read by buildDaemonNameCfgs during initImService, so setServiceTag must be called before
     * then to take effect.
     */
    private static String sSerivceTag = "";

    /**
     * Wall-clock time of the last connect that passed every check; 0 means none yet, which turns
     * the throttle off.
     */
    private long mLatestConnectTime;

    private ImPushServiceManager() {
        mPushCallback = new ImSocketCallback(this);
        mConnection = new ImPushMessageManager();
        mConnectLock = new Object();
        mConnect = false;
        mTimer = null;
        mLatestConnectTime = 0L;
    }


    /**
     * Does only checks on the caller's thread and hands the rest to ImConnectTask on a new thread,
     * so startWork, which holds the class lock, is not kept waiting.
     */
    private void connect(final boolean isSelfStart) {
        if (mStart) {
            PushLogger.logTaggedDebug("ImPushServiceManager", "connect mStart true");
            return;
        }

        Context context = sContext.get();
        if (context == null) {
            return;
        }

        String imToken = PushPrefs.getImToken(sContext.get());
        int appId = PushPrefs.getAppId(sContext.get());
        PushLogger.logTaggedDebug("ImPushServiceManager", "connect  deviceId = " + imToken + " appId = " + appId);

        if (TextUtils.isEmpty(imToken) || appId <= 0)
            return;

        long curTime = System.currentTimeMillis();
        PushLogger.logTaggedDebug("ImPushServiceManager", "connect isSelfStart = " + isSelfStart + " latestConnectTime = "
                + mLatestConnectTime + " currentTimeMilliSecond = " + curTime);
        // Throttle for self-started connects. With a last connect at 100000 ms and now 105000 ms,
        // 110000 > 105000, so the call is dropped; at 110001 ms it would go through. Calls that
        // are not self-started skip this check.
        if (isSelfStart && mLatestConnectTime > 0 && mLatestConnectTime + 10000L > curTime) {
            PushLogger.logTaggedDebug("ImPushServiceManager", "connect frequently, ignore this");
            return;
        }

        // Recorded before the thread starts, so a second self-started call within 10 seconds is
        // throttled even if this attempt fails.
        mLatestConnectTime = curTime;

        new Thread(new ImConnectTask(this, imToken, appId), "im-push-connect").start();
    }

    private void setPushCallback() {
        PushLogger.logTaggedDebug("ImPushServiceManager", "setPushCallback");
        SocketBinder.INSTANCE.addCallback(mPushCallback);
    }

    private void resetPushCallback() {
        PushLogger.logTaggedDebug("ImPushServiceManager", "resetPushCallback");
        SocketBinder.INSTANCE.removeCallback(mPushCallback);
    }

    /**
     * Gathers the ids, message id, network type and app version from preferences and hands them to
     * ImPushMessageManager. Returns false when there is no context or when sending reports
     * failure.
     */
    private boolean sendConnectMessage() {
        if (sContext.get() == null) {
            return false;
        }
        String deviceId = PushPrefs.getQiyiDeviceId(sContext.get());
        long msgId = PushPrefs.getMsgId(sContext.get());
        int nettype = NetUtils.getNetworkType(sContext.get());
        String appVersion = PushPrefs.getAppVer(sContext.get());
        String uid = HCPrefUtils.getUid(sContext.get());
        return mConnection.sendConnectMessage(uid, deviceId, PushPrefs.getImToken(sContext.get()), PushPrefs.getAppId(sContext.get()), appVersion, 21, nettype, msgId, null);
    }

    /**
     * Does nothing when no timer runs. Any exception from cancel is ignored, and clearing mTimer
     * lets startRetryTask schedule again.
     */
    final synchronized void stopRetryTask() {
        if (mTimer == null) {
            return;
        }

        try {
            PushLogger.logTaggedDebug("ImPushServiceManager", "stopTryConnectTask");
            mTimer.cancel();
        } catch (Exception e) {

        }

        mTimer = null;
    }

    /**
     * Only one schedule exists at a time, so a call while mTimer is set is ignored. The task first
     * runs at once, or after five minutes when isDelay is true, then every 300000 ms on the
     * Timer's own thread.
     */
    synchronized void startRetryTask(boolean isDelay, String imToken, int appId) {
        if (mTimer != null) {
            return;
        }

        PushLogger.logTaggedDebug("ImPushServiceManager", "startTryConnectTask");
        ImRetryConnectTask task = new ImRetryConnectTask(this, imToken, appId);
        mTimer = new Timer();
        mTimer.schedule(task, isDelay ? 300 * 1000L : 0L, 300 * 1000L);
    }

    /**
     * Checks the stored token and app id before registering, so nothing is registered when either
     * is missing. The callback is added before connect starts the connect thread.
     */
    public static synchronized void startWork(boolean isSelfStart) {
        PushLogger.logTaggedDebug("ImPushServiceManager", "startWork");
        String imToken = PushPrefs.getImToken(sContext.get());
        int appId = PushPrefs.getAppId(sContext.get());
        if (TextUtils.isEmpty(imToken) || appId <= 0)
            return;

        imPushManager.setPushCallback();
        imPushManager.connect(isSelfStart);
    }

    /**
     * Starts from the SDK's existing config when there is one, so a repeated init updates that
     * object in place. The business value is used as the service name too.
     */
    private static HCConfig buildHcConfig() {
        String business = PushPrefs.getBusiness(sContext.get());
        HCConfig config;
        if (HCSDK.INSTANCE.getConfig() != null) {
            config = HCSDK.INSTANCE.getConfig();
        } else {
            config = new HCConfig();
        }

        config.setBusiness(business);
        config.setServiceName(business);
        config.setDebuggerEnable(true);
        config.setAlwaysKeepAlive(true);

        Map<String, String> hostMap = PushPrefs.getHosts(sContext.get());
        // A null or empty stored map falls back to a fixed map with connector, api and history
        // entries.
        if (hostMap == null || hostMap.isEmpty()) {
            hostMap = new HashMap<>();
            hostMap.put("connector", "im-connector.nimbus.example");
            hostMap.put("api", "im-api.nimbus.example");
            hostMap.put("history", "im-hist.nimbus.example");
        }
        config.setHostMap(hostMap);

        // A case-insensitive match; no other business gets a resource value set.
        if ("tvguo".equalsIgnoreCase(business)) {
            config.setResource("tv");
        }
        return config;
    }

    /**
     * Takes the raw envelope bytes. A null or empty array, or a call with no context, is logged
     * and dropped. Parse errors and every other exception are caught and logged, so an exception
     * never propagates to the caller.
     */
    void onMsgArrived(byte[] msg) {
        if (msg == null || msg.length == 0 || sContext.get() == null) {
            PushLogger.logTaggedDebug("ImPushServiceManager", "onMsgArrived msg empty");
            return;
        }

        String imToken = PushPrefs.getImToken(sContext.get());
        String appDeviceId = PushPrefs.getQiyiDeviceId(sContext.get());

        try {
            PushEnvelopeMessage oneMessage = PushEnvelopeMessage.parseFrom(msg);
            PushLogger.logTaggedDebug("ImPushServiceManager", "onMsgArrived oneMessage = " + oneMessage);
            switch (oneMessage.getElementCase()) {
                // connect response
                case 3:
                    NotificationMessage2 responseMessage = oneMessage.getNotification();
                    String res = "";
                    if (responseMessage != null) {
                        res = responseMessage.body;
                    }
                    // Only an exact match on this body code counts as success. mConnect is set
                    // before notifying, so the woken connectImPush returns true.
                    if (TextUtils.equals(res, "A00000")) {
                        mConnect = true;
                        synchronized (mConnectLock) {
                            mConnectLock.notifyAll();
                        }
                        PushPingBackAgent.sendConnectionStatistics(sContext.get(), 102, appDeviceId, -1, "code: " + res);
                    } else {
                        // Any other code is reported as a failure together with the notification's
                        // link text. This includes the empty string used when there is no
                        // notification.
                        PingbackUploader.sendPingback(res, imToken, appDeviceId, true);

                        String message = "code: " + res + " message: " + responseMessage.link;
                        PushPingBackAgent.sendConnectionStatistics(sContext.get(), 103, appDeviceId, -1, message);
                    }

                    break;
                // push message
                case 4:
                    StatisticsMessage msgPb = oneMessage.getStatistics();
                    if (msgPb == null) {
                        return;
                    }

                    final int type = msgPb.pushType;
                    // The statistics timestamp serves as the message id in the acknowledgement.
                    final long msgId = msgPb.timestamp;

                    dispatchPushMessage(msgPb);

                    // Acknowledged only for push type 1. The ack is sent after dispatch, even when
                    // dispatch dropped an empty message.
                    if (type == 1) {
                        String uid = null;
                        if (sContext.get() != null) {
                            uid = HCPrefUtils.getUid(sContext.get());
                        }
                        mConnection.sendPushAck(imToken, msgId, uid, appDeviceId);
                    }
                    break;
                default:
            }
        } catch (InvalidProtocolBufferNanoException e) {
            PushLogger.logTaggedDebug("ImPushServiceManager", "onMsgArrived InvalidProtocolBufferNanoException e = " + e);
        } catch (Exception e) {
            PushLogger.logTaggedDebug("ImPushServiceManager", "onMsgArrived Exception e = " + e);
        }
    }

    /**
     * Blocks the calling thread for up to CONNECT_TIMEOUT_MS. The !mConnect check under the lock
     * skips the wait when the response has already arrived. After a timeout mConnect is still
     * false, so the result is false; an interrupt or any other exception also gives false.
     */
    final boolean connectImPush() {
        // Cleared before sending so a true left by an earlier connect is not reported.
        mConnect = false;
        boolean result = sendConnectMessage();
        PushLogger.logTaggedDebug("ImPushServiceManager", "connectImPush result = " + result);

        if (result) {
            try {
                synchronized (mConnectLock) {
                    if (!mConnect) {
                        mConnectLock.wait(CONNECT_TIMEOUT_MS);
                    }
                }
                PushLogger.logTaggedDebug("ImPushServiceManager", "connectImPush mConnect = " + mConnect);
            } catch (Exception e) {
                PushLogger.logTaggedDebug("ImPushServiceManager", "connectImPush Exception = " + e);
                e.printStackTrace();
                return false;
            }

            return mConnect;
        }

        return false;
    }

    /**
     * Describes the main process (package name, IMService and the current service tag) and the
     * daemon process for DaemonClient.
     */
    private static DaemonNameCfgs buildDaemonNameCfgs(Context context) {
        DaemonNameCfgs.DaemonNameCfg mainProcCfg = new DaemonNameCfgs.DaemonNameCfg(context.getPackageName(),
                IMService.class.getCanonicalName(), sSerivceTag);
        DaemonNameCfgs.DaemonNameCfg daemonProcCfg = new DaemonNameCfgs.DaemonNameCfg(".DaemonService",
                DaemonService.class.getCanonicalName(),  DaemonReceiver.class.getCanonicalName());

        return new DaemonNameCfgs(mainProcCfg, daemonProcCfg);
    }

    /**
     * The client is created only when VersionUtils2.isSdkBelow(28) returns true; otherwise
     * sDaemonClient stays null.
     */
    private static void initDaemonClient(Context context) {
        if (VersionUtils2.isSdkBelow(28)) {
            PushLogger.logTaggedDebug("ImPushServiceManager", "initDaemonCfgInfo");
            sDaemonClient = new DaemonClient(buildDaemonNameCfgs(context));
            sDaemonClient.onAttachBaseContext(context);
        }

    }

    /**
     * An empty message text is reported as a statistics event and not dispatched; anything else
     * goes to PushManager2 unchanged.
     */
    private void dispatchPushMessage(final StatisticsMessage pb) {
        PushLogger.logTaggedDebug("ImPushServiceManager", "dispatchMsg appId = " + pb.errorCode + " message "
                + pb.message + " msgID " + pb.timestamp + " netTime = " + pb.duration);
        if (TextUtils.isEmpty(pb.message)) {
            PushPingBackAgent.sendMessageStatistics(sContext.get(), 106, PushType.TIGASE_PUSH, "MSG NULL");

            PushLogger.logTaggedDebug("ImPushServiceManager", "dispatchMsg message null");
            return;
        }

        PushManager2.INSTANCE.dispatchMessage(pb);
    }

    /**
     * Removes the callback and cancels any retry timer.
     */
    public static synchronized void stopWork() {
        PushLogger.logTaggedDebug("ImPushServiceManager", "stopWork");
        // Cleared so the start gate no longer blocks a later connect.
        mStart = false;
        imPushManager.resetPushCallback();
        imPushManager.stopRetryTask();
    }


    /**
     * Stores the context, then starts work only when the preferences allow the push service. The
     * whole body catches Throwable, so any failure is logged and never reaches the caller.
     */
    public static synchronized void selfStartWork(Context context, boolean isSocketConnected, boolean isDelay) {
        try {

            if (context == null) {
                PushLogger.logTaggedDebug("ImPushServiceManager", "selfStartWork error mContext = null");
                return;
            }
            sContext = new WeakReference<>(context);
            boolean isServiceAllow = PushPrefs.getAllowQiyiPushService(sContext.get());

            PushLogger.logTaggedDebug("ImPushServiceManager", "selfStartWork mStart = "
                    + mStart + " socketConnected = " + isSocketConnected
                    + " allowNimbusPush = " + isServiceAllow);

            // A connected socket clears the start gate so that connect can run again.
            if (isSocketConnected) {
                mStart = false;
            }

            if (isServiceAllow) {
                // isDelay is passed as startWork's isSelfStart, so it decides whether connect
                // applies its 10-second throttle.
                startWork(isDelay);
            }

        } catch (Throwable e) {
            PushLogger.logDefault("selfStartWork e = " + e);
        }

    }

    /**
     * Order matters here. The context must be stored before buildHcConfig reads preferences, and
     * the daemon client uses whatever service tag is current at this call.
     */
    public static synchronized void initImService(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug("ImPushServiceManager", "initImService context == null");
            return;
        }
        sContext = new WeakReference<>(context);
        HCSDK.INSTANCE.initPush(sContext.get(), buildHcConfig());
        initDaemonClient(context);
    }

    public static void setServiceTag(String tag) {
        sSerivceTag = tag;
    }

}
