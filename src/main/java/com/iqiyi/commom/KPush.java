/*
 * Enum singleton that serves as the push SDK's entry point. init saves the caller's parameters to
 * preferences, registers ChannelPushManager with PushTypeUtils and starts the IM service.
 * setPushType records the channels and initializes the vendor SDKs. startWork launches the
 * channels on a background thread, only in the main process, and stopWork stops them.
 * dispatchMessage handles incoming IM messages. The Context is held weakly and replaced by init
 * and startWork, so most methods depend on one of those having run. stopByUser and the instance
 * monitor keep a late start from undoing a stop.
 */
package com.iqiyi.commom;

import android.content.Context;

import com.iqiyi.commom.log.LogRecoder;
import com.iqiyi.commom.log.LogUtils;
import com.iqiyi.commom.sharepreference.QiyiPrefUtils;
import com.iqiyi.commom.utils.PushUtils;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hwpush.manager.HwPushServiceManager;
import com.iqiyi.impush.receiver.ImPushServiceReceiver;
import com.iqiyi.impushservice.manager.ImPushServiceManager;
import com.iqiyi.impushservice.pingback.PushPingBackStore;
import com.iqiyi.impushservice.pingback.PushRecvPingBackAgent;
import com.iqiyi.impushservice.proto.nano.PushPacket;
import com.iqiyi.mipush.manager.MiPushServiceManager;
import com.iqiyi.oppush.manager.OpPushServiceManager;
import com.iqiyi.pec.PushExtManager;
import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.IPush;
import com.iqiyi.pushservice.IPushMessageHandler;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;
import com.iqiyi.vivopush.manager.VivoPushServiceManager;
import com.vivo.push.PushClient;

import java.lang.ref.WeakReference;
import java.util.List;

public enum KPush implements IPush, IPushMessageHandler {
    INSTANCE;

    /**
     * Weak so the singleton does not keep a Context alive. It is null until init or startWork, and
     * methods that call contextRef.get() must not run before one of them.
     */
    private WeakReference<Context> contextRef = null;

    /**
     * Reloaded from preferences on each dispatchMessage, so enableNotification takes effect from
     * the next message.
     */
    private boolean notifyEnabled = true;

    /**
     * Cleared by startWork and set by stopWork. The start thread reads it under the instance lock,
     * so a stop that comes before the channels launch cancels the start.
     */
    private volatile boolean stopByUser = false;

    /**
     * Null until setPushType or the start thread sets it; getPushType falls back to the saved list
     * when this is null or empty.
     */
    private List<PushType> pushTypes;
    public BasicPushParam basicPushParam;

    @Override
    public void init(Context context, BasicPushParam params) {
        LogUtils.logAlways("KPush", "push init versionName: v3.1.4 buildDate: 190423-2048");
        basicPushParam = params;

        contextRef = new WeakReference<>(context);
        // A null context skips all setup, including channel registration.
        if (contextRef.get() != null) {
            if (null != params) {
                // The token is appId followed by deviceId, cut to 64 chars; a 10-char appId plus a
                // 60-char deviceId (70 chars) keeps the first 64.
                String imToken = params.getAppId() + params.getDeviceId();
                if (imToken.length() > 64) {
                    imToken = imToken.substring(0, 64);
                }
                QiyiPrefUtils.setImToken(contextRef.get(), imToken);
                QiyiPrefUtils.setQiyiDeviceId(contextRef.get(), params.getDeviceId());
                QiyiPrefUtils.setAppId(contextRef.get(), params.getAppId());
                QiyiPrefUtils.setAppVer(contextRef.get(), params.getAppVer());
                QiyiPrefUtils.setPlatform(contextRef.get(), params.getPlatform());
                QiyiPrefUtils.setBusiness(contextRef.get(), params.getBusiness());
                QiyiPrefUtils.setHost(contextRef.get(), params.getHostMap());

                // The same host map also goes to HCPrefUtils.
                HCPrefUtils.setHost(contextRef.get(), params.getHostMap());
            }
            PushTypeUtils.INSTANCE.setPtImplement(new ChannelPushManager());
            PushPingBackStore.INSTANCE.init(context);
            LogRecoder.getInstanse(context);

            // The daemon receiver name is set before initImService.
            ImPushServiceManager.setDaemonReceiverName(ImPushServiceReceiver.class.getCanonicalName());
            ImPushServiceManager.initImService(context);
        }
    }

    @Override
    public void setPushType(List<PushType> pushTypes) {
        // Stores the list by reference and saves it through contextRef, so init must come first.
        // TIGASE_PUSH and PEC have no branch below and need no setup here.
        this.pushTypes = pushTypes;
        QiyiPrefUtils.setPushType(contextRef.get(), pushTypes);

        for (PushType type : pushTypes) {
            // Types are matched by their int value().
            if (type.value() == PushType.MI_PUSH.value()) {
                MiPushServiceManager.init(type.getId(), type.getKey());
            } else if (type.value() == PushType.FLYME_PUSH.value()) {
                // Flyme 无需初始化
            } else if (type.value() == PushType.OP_PUSH.value()) {
                OpPushServiceManager.init(type.getKey(), type.getSecret());
            } else if (type.value() == PushType.HW_PUSH.value()) {
                HwPushServiceManager.init();
            } else if (type.value() == PushType.VIVO_PUSH.value()) {
                VivoPushServiceManager.init();
            }
        }
    }

    @Override
    public void startWork(Context context) {
        LogUtils.logd("KPush", "enableDebugMode startWork");
        contextRef = new WeakReference<>(context);
        if (contextRef.get() != null) {
            // Outside the main process this returns before touching stopByUser or starting
            // anything.
            if (!HCTools.isMainProcess(contextRef.get())) {
                return;
            }
            LogUtils.logd("KPush", "gStartWork");
            // Cleared before the thread starts, so an earlier stopWork does not block this start.
            stopByUser = false;
            new Thread("KPush-StartWork"){
                @Override
                public void run() {
                    // Resolved on the background thread and written back, so a saved list becomes
                    // the in-memory list.
                    pushTypes = getPushType();

                    if (null == pushTypes || pushTypes.size() == 0) {
                        LogUtils.logd("KPush", "gStartWork error type empty");
                    } else {
                        // Holds the same monitor as stopWork, so starting and stopping cannot
                        // interleave. A stop made after the reset abandons this start.
                        synchronized (KPush.this) {
                            if (stopByUser) {
                                LogUtils.logd("KPush", "isStopByUser return");
                                // Cleared so that later getPushType calls read the saved list
                                // again.
                                pushTypes = null;
                            } else {
                                PushTypeUtils.INSTANCE.startPushService(contextRef.get(), pushTypes);
                            }
                        }
                    }
                }
            }.start();
        }
    }

    @Override
    public void stopWork() {
        LogUtils.logd("KPush", "enableDebugMode stopWork");
        // Setting the flag and stopping the channels under one lock ensures a pending start thread
        // sees the stop.
        synchronized (this) {
            stopByUser = true;
            PushTypeUtils.INSTANCE.stopPushService(contextRef.get());
        }
    }

    @Override
    public void debuggable(boolean debugEnabled) {
        LogUtils.logd("KPush", "enableDebugMode debugEnabled = " + debugEnabled);
        LogUtils.setDebug(debugEnabled);
    }

    @Override
    public void enableNotification(boolean isEnabled) {
        LogUtils.logd("KPush", "enableNotification isEnabled = " + isEnabled);
        QiyiPrefUtils.setNotificationEnable(contextRef.get(), isEnabled);
    }

    @Override
    public String getIqiyiToken(Context context) {
        return QiyiPrefUtils.getImToken(context);
    }

    @Override
    public void dispatchMessage(PushPacket.PushMessage message) {
        notifyEnabled = QiyiPrefUtils.getNotificationEnable(contextRef.get());
        LogUtils.logd("KPush", "dispatchMsg, notify: %s, appId: %s, message: %s, msgId: %s, netTime: %s", notifyEnabled, message.appid, message.payload, message.pushid, message.ts);

        if (contextRef.get() != null) {
            long msgId = message.pushid;
            // For global messages, the saved id only moves forward: if 100 is saved, 120 replaces
            // it, while 90 leaves it unchanged.
            if (PushUtils.isNewGlobalMessage(msgId)) {
                LogUtils.logd("KPush", "dispatchMsg, msgId(%s) is a global message", msgId);
                if (msgId > QiyiPrefUtils.getMsgId(contextRef.get())) {
                    LogUtils.logd("KPush", "update the global msgID in SP");
                    QiyiPrefUtils.setMsgId(contextRef.get(), msgId);
                }
            }
            // PushExtManager handles the payload first, and its result decides which path follows.
            boolean pushExtDoneFlag = PushExtManager.processMessage(contextRef.get(), message.payload);
            boolean enablePecService = false;
            boolean enableTigaseService = false;
            // Channel flags are recomputed from getPushType on each message.
            for (PushType pushType : getPushType()) {
                if (pushType.value() == PushType.PEC.value()) {
                    enablePecService = true;
                } else if (pushType.value() == PushType.TIGASE_PUSH.value()) {
                    enableTigaseService = true;
                }
            }
            // If PEC is enabled and the extension handled the message, only the PEC pingback is
            // sent. If the extension handled it but PEC is off, neither branch runs.
            if (enablePecService && pushExtDoneFlag) {
                PushRecvPingBackAgent.sendMessagePingBackAsync(contextRef.get(), 105, PushType.PEC, "SUCCESS");
                return;
            }
            // A notification is shown only when notifications are enabled, TIGASE_PUSH is
            // configured and the extension did not handle the message.
            if (notifyEnabled && enableTigaseService && !pushExtDoneFlag) {
                PushUtils.sendMessage(contextRef.get(), message.payload, message.appid, message.pushid);
                PushRecvPingBackAgent.sendMessagePingBackAsync(contextRef.get(), 105, PushType.TIGASE_PUSH, "code:0");
            }
        }
    }

    @Override
    public List<PushType> getPushType() {
        // 未设置推送类型时，读取已保存的推送类型
        if (null != pushTypes && pushTypes.size() > 0) {
            return pushTypes;
        }
        // Returns the in-memory list if it is non-empty, otherwise the saved list. Returns null
        // when the context has been collected.
        return contextRef.get() == null ? null : QiyiPrefUtils.getPushType(contextRef.get());
    }

    @Override
    public void setPECListener(Object listener) {
        // A listener of any other type is ignored without notice.
        if (listener != null && listener instanceof PushExtManager.OnPushExtReceiveListener) {
            PushExtManager.setOnPushExtReceiveListener((PushExtManager.OnPushExtReceiveListener) listener);
        }
    }

    @Override
    public boolean isSupportVivo() {
        // Asks the vivo SDK, using the current context, whether the device supports its push.
        PushClient pushClient = PushClient.getInstance(contextRef.get());
        return pushClient.isSupport();
    }
}
