/*
 * Maps each push channel type to the calls that start and stop it, and holds a static table of
 * per-channel settings built once when the class loads. PushManager2.init installs an instance
 * into PushTypeUtils.INSTANCE as its implementation. startWork handles one type per call. stopWork
 * instead reads the whole channel list from PushManager2.INSTANCE and stops each entry in turn.
 * TIGASE_PUSH and PEC share the IM service in both directions.
 */
package push.channel;

import android.content.Context;

import com.iqiyi.mipush.manager.MiPushServiceManager;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

import app.message.factory.MessageFactory;
import app.prefs.PushPrefs;
import app.push.im.ImPushServiceManager;
import im.push.message.PushMessageParser;
import push.entity.PushConfig;
import push.log.PushLogger;
import push.manager.PushServiceManager;
import com.iqiyi.oppush.manager.OpPushServiceManager;
import push.parse.JsonResponseParser;
import com.iqiyi.vivopush.manager.VivoPushServiceManager;

import java.util.HashMap;
import java.util.List;

public class ChannelPushManager implements PushTypeUtils.PushTypeImplement {

    /**
     * Keyed by PushType.value() and static, so every instance shares one table. getSupportEntities
     * hands out this same map object, so a caller's changes show up for all later callers. PEC has
     * no entry here.
     */
    private static HashMap<Integer, PushConfig> supportEntities = new HashMap<>();

    static {
        // One parser object fills both of the last two constructor positions of the TIGASE_PUSH
        // entry.
        PushMessageParser parser = new PushMessageParser();
        supportEntities.put(PushType.TIGASE_PUSH.value(), new PushConfig(
                PushType.TIGASE_PUSH,
                2,
                5,
                parser,
                parser
        ));

        // One MessageFactory is shared by the MI, HW, FLYME, OP and VIVO entries. HW_PUSH is the
        // only entry given the JsonResponseParser in the last position.
        MessageFactory messageFactory = new MessageFactory();
        JsonResponseParser responseParser = new JsonResponseParser();
        supportEntities.put(PushType.MI_PUSH.value(), new PushConfig(
                PushType.MI_PUSH,
                4,
                1,
                messageFactory,
                messageFactory
        ));
        supportEntities.put(PushType.HW_PUSH.value(), new PushConfig(
                PushType.HW_PUSH,
                5,
                2,
                messageFactory,
                responseParser
        ));
        supportEntities.put(PushType.FLYME_PUSH.value(), new PushConfig(
                PushType.FLYME_PUSH,
                7,
                7,
                messageFactory,
                messageFactory
        ));
        supportEntities.put(PushType.OP_PUSH.value(), new PushConfig(
                PushType.OP_PUSH,
                8,
                9,
                messageFactory,
                messageFactory
        ));
        supportEntities.put(PushType.VIVO_PUSH.value(), new PushConfig(
                PushType.VIVO_PUSH,
                9,
                11,
                messageFactory,
                messageFactory
        ));
    }

    @Override
    public HashMap<Integer, PushConfig> getSupportEntities() {
        return supportEntities;
    }

    @Override
    public boolean isSupportedPushType(PushType pushType) {
        // Any type not listed falls through with false. A null pushType throws
        // NullPointerException from the switch, as it does in startWork.
        boolean isSupported = false;
        switch (pushType) {
            case TIGASE_PUSH: // 聊天
            case PEC: // EXT
            case MI_PUSH: // 小米
            case HW_PUSH: // 华为
            case FLYME_PUSH: // 魅族
            case OP_PUSH: // OPPO
            case VIVO_PUSH: // VIVO
                isSupported = true;
                break;
        }
        return isSupported;
    }

    @Override
    public void startWork(Context context, PushType pushType) {
        // FLYME_PUSH matches but starts nothing. Types with no case only produce a debug log.
        switch (pushType) {
            case HW_PUSH:
                PushServiceManager.startWork(context);
                break;
            case TIGASE_PUSH:
            case PEC:
                // The saved flag guards the IM start so it runs at most once while the flag stays
                // true. It is set before the thread starts, so calling this for TIGASE_PUSH and
                // then PEC launches only one "push-start-im" thread. The second call sees true and
                // skips.
                if (!PushPrefs.getAllowQiyiPushService(context)) {
                    PushPrefs.setAllowQiyiPushService(context, true);
                    Thread sStartImThread = new Thread(new ImStartTask(this), "push-start-im");
                    sStartImThread.start();
                }
                break;
            case OP_PUSH:
                OpPushServiceManager.startWork(context);
                break;
            case VIVO_PUSH:
                VivoPushServiceManager.startWork(context);
                break;
            case MI_PUSH:
                MiPushServiceManager.startWork(context);
                break;
            case FLYME_PUSH:
                break;
            default:
                PushLogger.logTaggedDebug("ChannelPushManager", "gStartWork error type = " + pushType);
                break;
        }
    }

    @Override
    public void stopWork(Context context) {
        // The list comes from PushManager2.getPushType: the in-memory list, else the saved
        // preference. A null list means nothing is stopped.
        PushManager2 instance = PushManager2.INSTANCE;
        List<PushType> pushTypes = instance.getPushType();
        if (pushTypes == null) {
            return;
        }

        // No once-only guard here. A list holding both TIGASE_PUSH and PEC calls
        // ImPushServiceManager.stopWork twice.
        for (PushType type : pushTypes) {
            switch (type) {
                case TIGASE_PUSH:
                case PEC:
                    ImPushServiceManager.stopWork();
                    break;
                case MI_PUSH:
                    MiPushServiceManager.stopWork(context);
                    break;
                case HW_PUSH:
                    PushServiceManager.stopWork(context);
                    break;
                case FLYME_PUSH:
                    break;
                case OP_PUSH:
                    OpPushServiceManager.stopWork();
                    break;
                case VIVO_PUSH:
                    VivoPushServiceManager.stopWork(context);
                    break;
                default:
                    PushLogger.logTaggedDebug("ChannelPushManager", "gStop error type = " + type);
                    break;
            }
        }
    }
}
