/*
 * Single entry point for the push layer, kept as a one-value enum. init writes the caller's
 * parameters into preferences, registers ChannelPushManager with PushTypeUtils and sets up logging
 * and the IM service. setPushType records the chosen channels and initialises their SDKs.
 * startWork hands the start to a StartWorkThread, and stopWork stops services under the same lock
 * that thread takes. dispatchMessage routes each incoming message either to the PEC handler or to
 * a notification. contextRef starts null, so methods that call contextRef.get() without a check
 * need init or startWork to have run first.
 */
package push.channel;

import android.content.Context;

import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.impush.receiver.ImPushServiceReceiver;
import com.iqiyi.mipush.receiver.MiPushMessageReceiver;
import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.IPush;
import com.iqiyi.pushservice.IPushMessageHandler;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;
import com.vivo.push.PushClient;

import app.prefs.PushPrefs;
import app.push.ext.PushExtManager;
import app.push.im.ImPushServiceManager;
import app.push.pingback.PushPingBackAgent;
import app.push.pingback.PushPingbackStore;
import app.push.proto.StatisticsMessage;
import app.push.util.PushSender;
import com.iqiyi.mipush.manager.MiPushServiceManager;
import com.iqiyi.mipush.receiver.MessageReceiver;
import push.log.PushLogSetup;
import push.log.PushLogger;
import push.manager.PushServiceManager;
import com.iqiyi.oppush.manager.OpPushServiceManager;
import com.iqiyi.vivopush.manager.VivoPushServiceManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public enum PushManager2 implements IPush, IPushMessageHandler {
    INSTANCE;

    /**
     * Set by init to whatever was passed, null included.
     */
    public BasicPushParam pushParam;
    /**
     * Held weakly so the singleton does not keep the context alive. Once it is collected, get()
     * returns null: checked methods return early, others pass null along.
     */
    WeakReference<Context> contextRef = null;
    /**
     * Replaced, never edited in place. StartWorkThread may set or null it from another thread.
     * getPushType falls back to preferences when it is null or empty.
     */
    CopyOnWriteArrayList<PushType> pushTypes;
    /**
     * volatile so StartWorkThread sees the latest value. startWork sets it false and stopWork sets
     * it true. The thread reads it inside the lock to decide whether to go on.
     */
    volatile boolean stoppedByUser = false;
    /**
     * Re-read from preferences at the start of every dispatchMessage call.
     */
    private boolean notifyEnabled = true;

    private PushManager2() {
    }

    @Override
    public void init(Context context, BasicPushParam param) {
        PushLogger.logTagged("KPush", "push init versionName: v3.1.7 buildDate: 190526-1713");
        pushParam = param;
        contextRef = new WeakReference<>(context);

        // pushParam and contextRef are already replaced at this point. Only the preference writes
        // and service setup below are skipped.
        if (contextRef.get() == null) {
            return;
        }

        if (param != null) {
            // Null appId or deviceId become the text "null" by string concatenation. Example: a
            // 40-character appId plus a 40-character deviceId gives 80 characters, cut to the
            // first 64.
            String token = param.getAppId() + param.getDeviceId();
            // token length must less or equal than 64
            if (token.length() > 64) {
                // getIqiyiToken later reads this stored value back.
                token = token.substring(0, 64);
            }
            PushPrefs.setImToken(contextRef.get(), token);
            PushPrefs.setQiyiDeviceId(contextRef.get(), param.getDeviceId());
            PushPrefs.setAppId(contextRef.get(), param.getAppId());
            PushPrefs.setAppVer(contextRef.get(), param.getAppVer());
            PushPrefs.setPlatform(contextRef.get(), param.getPlatform());
            PushPrefs.setBusiness(contextRef.get(), param.getBusiness());
            PushPrefs.setHosts(contextRef.get(), param.getHostMap());
            // 为IM模块写入host
            HCPrefUtils.setHost(contextRef.get(), param.getHostMap());
        }

        // Each init installs a fresh ChannelPushManager. PushTypeUtils start and stop requests
        // then reach its switch statements.
        PushTypeUtils.INSTANCE.setPtImplement(new ChannelPushManager());

        // init log
        PushPingbackStore.INSTANCE.init(context);
        PushLogSetup.init(context);
        //init im
        ImPushServiceManager.setServiceTag(ImPushServiceReceiver.class.getCanonicalName());
        ImPushServiceManager.initImService(context);
    }

    @Override
    public void setPermissionRequest(boolean hasRequestPermission, Object receiver) {
        // The instanceof test already rejects null. A receiver of any other type is ignored.
        PushPrefs.setCustomDefinePermission(contextRef.get(), hasRequestPermission);
        if (receiver != null && receiver instanceof MessageReceiver) {
            MiPushMessageReceiver.setCallback((MessageReceiver) receiver);
        }
    }

    @Override
    public boolean isSupportVivo() {
        // Asks the vivo PushClient library whether this device supports its channel.
        PushClient pushClient = PushClient.getInstance(contextRef.get());
        return pushClient.isSupport();
    }

    @Override
    public void debuggable(boolean debugEnabled) {
        PushLogger.logTaggedDebug("KPush", "enableDebugMode debugEnabled = " + debugEnabled);
        PushLogger.setEnabled(debugEnabled);
    }

    @Override
    public void startWork(Context context) {
        PushLogger.logTaggedDebug("KPush", "enableDebugMode startWork");

        // The new context replaces whatever init stored.
        contextRef = new WeakReference<>(context);
        if (contextRef.get() == null) {
            return;
        }

        // Outside the main process this returns without starting anything or resetting
        // stoppedByUser.
        if (!HCTools.isMainProcess(contextRef.get())) {
            return;
        }

        PushLogger.logTaggedDebug("KPush", "gStartWork");

        // Reset before the thread starts. If stopWork runs before the thread takes the lock, the
        // thread sees true, clears pushTypes and starts nothing.
        stoppedByUser = false;
        Thread startWorkThread = new StartWorkThread(this, "KPush-StartWork");
        startWorkThread.start();
    }

    @Override
    public void stopWork() {
        PushLogger.logTaggedDebug("KPush", "enableDebugMode stopWork");
        // Locks the enum instance, the same monitor StartWorkThread uses, so a stop cannot
        // interleave with a start call.
        synchronized (this) {
            stoppedByUser = true;
            PushTypeUtils.INSTANCE.stopPushService(contextRef.get());
        }
    }

    @Override
    public String getIqiyiToken(Context context) {
        return PushPrefs.getImToken(context);
    }

    @Override
    public void enableNotification(boolean isEnabled) {
        PushLogger.logTaggedDebug("KPush", "enableNotification isEnabled = " + isEnabled);
        PushPrefs.setNotificationEnable(contextRef.get(), isEnabled);
    }

    @Override
    public void setPushType(List<PushType> list) {
        // Copies the list. A null list throws NullPointerException here before anything is saved.
        // The list is also saved to preferences so getPushType can recover it when the field is
        // empty.
        pushTypes = new CopyOnWriteArrayList<>(list);
        PushPrefs.setPushTypes(contextRef.get(), list);
        for (PushType type : list) {
            // Matches by value(). FLYME_PUSH does no setup, HW_PUSH calls
            // PushServiceManager.release, and TIGASE_PUSH and PEC fall through untouched.
            if (type.value() == PushType.MI_PUSH.value()) {
                MiPushServiceManager.init(type.getId(), type.getKey());
            } else if (type.value() == PushType.FLYME_PUSH.value()) {
            } else if (type.value() == PushType.OP_PUSH.value()) {
                OpPushServiceManager.init(type.getKey(), type.getSecret());
            } else if (type.value() == PushType.HW_PUSH.value()) {
                PushServiceManager.release();
            } else if (type.value() == PushType.VIVO_PUSH.value()) {
                VivoPushServiceManager.init();
            }
        }
    }

    @Override
    public List<PushType> getPushType() {
        // The in-memory list wins when it has entries. Otherwise, if the context is gone, the
        // result is null; if not, it is the saved list.
        if (pushTypes != null && pushTypes.size() > 0) {
            return pushTypes;
        }
        if (contextRef.get() == null)
            return null;
        return PushPrefs.getPushTypes(contextRef.get());
    }

    @Override
    public void setPECListener(Object listener) {
        if (listener != null && listener instanceof PushExtManager.PushExtListener) {
            PushExtManager.setPushExtListener((PushExtManager.PushExtListener) listener);
        }
    }

    @Override
    public void dispatchMessage(StatisticsMessage statisticsMessage) {
        // first check notification enabled
        notifyEnabled = PushPrefs.getNotificationEnable(contextRef.get());
        // Logged before the context check, so it appears even when the message is then dropped.
        PushLogger.logFormatted("KPush", "dispatchMsg, notify: %s, appId: %s, message: %s, msgId: %s, netTime: %s",
                notifyEnabled, statisticsMessage.errorCode, statisticsMessage.message,
                statisticsMessage.timestamp, statisticsMessage.duration);

        if (contextRef.get() == null) {
            return;
        }

        // 2. 保存消息ID
        long msgId = statisticsMessage.timestamp;
        // The timestamp field serves as the message id. For ids PushSender marks as type six, the
        // saved id only moves forward: with 100 stored, 120 replaces it and 90 leaves 100.
        if (PushSender.isMessageTypeSix(msgId)) {
            PushLogger.logFormatted("KPush", "dispatchMsg, msgId(%s) is a global message", msgId);
            // 全局消息
            if (msgId > PushPrefs.getMsgId(contextRef.get())) {
                PushLogger.logTaggedDebug("KPush", "update the global msgID in SP");
                PushPrefs.setMsgId(contextRef.get(), msgId);
            }
        }

        // 处理PEC消息
        boolean isProcessed = PushExtManager.processMessage(contextRef.get(), statisticsMessage.message);

        // 3. 传递消息
        List<PushType> pushTypes = getPushType();

        // PushExtManager.processMessage has already run. A null list only skips routing and
        // statistics.
        if (pushTypes == null) {
            return;
        }
        // Only the presence of PEC and TIGASE_PUSH matters; other channel types in the list do not
        // affect routing.
        boolean hasExt = false;
        boolean hasTigase = false;
        for (PushType type : pushTypes) {
            if (type.value() == PushType.PEC.value()) {
                hasExt = true;
            } else if (type.value() == PushType.TIGASE_PUSH.value()) {
                hasTigase = true;
            }
        }

        // With [PEC, TIGASE_PUSH] and a message PEC handled, only PEC statistics are sent and no
        // notification is shown. If PEC handled it but PEC is not in the list, nothing further
        // happens.
        if (hasExt && isProcessed) {
            PushPingBackAgent.sendMessageStatistics(contextRef.get(), 105, PushType.PEC,
                    "SUCCESS");
            return;
        }

        // Needs notifications enabled, TIGASE_PUSH in the list and PEC not having handled the
        // message. Then PushSender sends it and statistics follow.
        if (notifyEnabled && hasTigase && !isProcessed) {
            PushSender.sendMessage(contextRef.get(), statisticsMessage.message, statisticsMessage.errorCode, statisticsMessage.timestamp);
            // 在收到消息后上报
            PushPingBackAgent.sendMessageStatistics(contextRef.get(), 105, PushType.TIGASE_PUSH,
                    "code:0");
        }
    }
}
