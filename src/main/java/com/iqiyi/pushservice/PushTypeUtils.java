/*
 * Singleton that maps push types to their configs and starts or stops channels through a pluggable
 * implementation. setPtImplement must be called first, because it stores the implementation and
 * puts its config map into the static field every static lookup reads. Each config's priority is a
 * bit position, so a set of types becomes an int mask by OR-ing 1 << priority. Pass-through
 * messages are parsed with the config's primary parser and notifications with its secondary
 * parser.
 */
package com.iqiyi.pushservice;

import android.content.Context;

import push.entity.PushConfig;
import push.entity.PushMessageEntity;
import push.log.PushLogger;
import app.prefs.PushPrefs;
import push.type.MessageType;

import java.util.HashMap;
import java.util.List;

public enum PushTypeUtils {
    INSTANCE;

    private static final String TAG = "PushTypeUtils";
    /**
     * getTypeBinary returns this for a type with no config; as a mask it has every bit set, so
     * callers must test for it.
     */
    private static final int DATA_ERROR = -1;
    public static final int CHANNEL_IM_PUSH = 2;
    public static final int CHANNEL_MI_PUSH = 4;
    public static final int CHANNEL_HW_PUSH = 5;
    public static final int CHANNEL_FLYME_PUSH = 7;
    public static final int CHANNEL_OPPO_PUSH = 8;
    public static final int CHANNEL_VIVO_PUSH = 9;

    public static final int BIT_MI_PUSH = 1;
    public static final int BIT_HW_PUSH = 2;
    public static final int BIT_TIGASE_PUSH = 5;
    public static final int BIT_FLYME_PUSH = 7;
    public static final int BIT_OPPO_PUSH = 9;
    public static final int BIT_VIVO_PUSH = 11;

    private PushTypeImplement ptImplement;
    private static HashMap<Integer, PushConfig> supportEntities;

    /**
     * Example: types with priorities 1 and 5 give (1 << 1) | (1 << 5) = 2 | 32 = 34. Types without
     * a config add nothing, and a null or empty list gives 0.
     */
    public static int getAllTypesBinary(List<PushType> types) {
        if (types == null || types.size() == 0) return 0;
        int all = 0;
        PushConfig entity;
        for (PushType type : types) {
            entity = getPushTypeEntity(type);
            if (entity != null) {
                all |= (1 << entity.getPriority());
            }
        }
        return all;
    }

    /**
     * Supplied through setPtImplement; it provides the config map keyed by type value and starts
     * or stops individual channels.
     */
    public interface PushTypeImplement {
        public HashMap<Integer, PushConfig> getSupportEntities();

        // 判断能否启动这个 pushType.
        public boolean isSupportedPushType(PushType type);

        public void stopWork(Context context);
        public void startWork(Context context, PushType type);
    }

    public static PushConfig getPushTypeEntity(PushType type) {
        // Keys are each type's value(); a type missing from the map yields null, not a default
        // config.
        if (supportEntities.containsKey(type.value())) {
            return supportEntities.get(type.value());
        }
        return null;
    }

    public static int getTypeBinary(PushType type) {
        PushConfig config = getPushTypeEntity(type);
        if (config != null) {
            // Example: priority 2 gives 1 << 2 = 4.
            return 1 << config.getPriority();
        }
        return DATA_ERROR;
    }

    public PushMessageEntity parseMessage(String msg, PushType pushType, MessageType msgType) {
        PushConfig entity = getPushTypeEntity(pushType);
        if (entity != null) {
            if (msgType == MessageType.MESSAGE_TYPE_PASS_THROUGH) {
                return entity.getPrimary().fromString(msg);
            } else if (msgType == MessageType.MESSAGE_TYPE_NOTIFICATION) {
                return entity.getSecondary().fromString(msg);
            }
        }
        // Fallback when the type has no config or the message type is neither pass-through nor
        // notification.
        return new PushMessageEntity("");
    }

    public void setPtImplement(PushTypeImplement implement) {
        this.ptImplement = implement;
        this.supportEntities = implement.getSupportEntities();
    }

    public void startPushService(Context context, List<PushType> types) {
        // Logs and returns with no other effect when there is nothing to start or no
        // implementation is set.
        if (types == null || types.size() == 0 || this.ptImplement == null) {
            PushLogger.logTaggedDebug(TAG, "gStartWork error type empty");
            return;
        }
        // Turns off the stored push-service allowance in PushPrefs before any channel starts.
        PushPrefs.setAllowQiyiPushService(context, false);
        // Starts each type in list order, duplicates included, without checking
        // isSupportedPushType here.
        for (PushType type : types) {
            ptImplement.startWork(context, type);
        }
    }

    public void stopPushService(Context context) {
        // Without an implementation, stopping does nothing.
        if (this.ptImplement != null) {
            ptImplement.stopWork(context);
        }
    }

}
