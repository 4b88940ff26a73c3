/*
 * Routes each push channel type to the vendor manager that starts or stops it. Also holds a static
 * table of PushTypeEntity records with the parsers for each channel. startWork acts on a single
 * type, while stopWork goes through every type KPush currently reports and stops each one.
 * KPush.init registers an instance with PushTypeUtils, which calls these methods.
 */
package com.iqiyi.commom;

import android.content.Context;

import com.iqiyi.commom.data.PushTypeEntity;
import com.iqiyi.commom.log.LogUtils;
import com.iqiyi.commom.parser.MessageParser;
import com.iqiyi.commom.sharepreference.QiyiPrefUtils;
import com.iqiyi.hwpush.manager.HwPushServiceManager;
import com.iqiyi.hwpush.parser.HwNotificationMessageParser;
import com.iqiyi.impushservice.manager.ImPushServiceManager;
import com.iqiyi.impushservice.parser.QiyiMessageParser;
import com.iqiyi.mipush.manager.MiPushServiceManager;
import com.iqiyi.oppush.manager.OpPushServiceManager;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;
import com.iqiyi.vivopush.manager.VivoPushServiceManager;

import java.util.HashMap;
import java.util.List;

public class ChannelPushManager implements PushTypeUtils.PushTypeImplement {

    /**
     * Keyed by PushType.value() and filled once in the static block. getSupportEntities hands out
     * this same map, so all callers share it. It holds six entries; PEC has none.
     */
    private static HashMap<Integer, PushTypeEntity> supportEntities = new HashMap<>();

    static {
        // One QiyiMessageParser instance fills both parser slots for TIGASE_PUSH.
        QiyiMessageParser parser = new QiyiMessageParser();
        supportEntities.put(PushType.TIGASE_PUSH.value(), new PushTypeEntity(PushType.TIGASE_PUSH, 2, 5, parser, parser));

        MessageParser messageParser = new MessageParser();
        // HW_PUSH pairs the shared MessageParser with this separate HwNotificationMessageParser.
        // The other vendor channels use one MessageParser instance for both slots.
        HwNotificationMessageParser hwNotificationMessageParser = new HwNotificationMessageParser();
        supportEntities.put(PushType.MI_PUSH.value(), new PushTypeEntity(PushType.MI_PUSH, 4, 1, messageParser, messageParser));
        supportEntities.put(PushType.HW_PUSH.value(), new PushTypeEntity(PushType.HW_PUSH, 5, 2, messageParser, hwNotificationMessageParser));
        supportEntities.put(PushType.FLYME_PUSH.value(), new PushTypeEntity(PushType.FLYME_PUSH, 7, 7, messageParser, messageParser));
        supportEntities.put(PushType.OP_PUSH.value(), new PushTypeEntity(PushType.OP_PUSH, 8, 9, messageParser, messageParser));
        supportEntities.put(PushType.VIVO_PUSH.value(), new PushTypeEntity(PushType.VIVO_PUSH, 9, 11, messageParser, messageParser));
    }

    @Override
    public void startWork(Context context, PushType type) {
        // A null type would throw NullPointerException here, since Java switches on an enum call
        // its ordinal.
        switch (type) {
            case TIGASE_PUSH:
                //fall through
            case PEC:
                // The allow flag acts as a one-shot guard: it is set before the start, and the IM
                // service starts only when it was false. Repeated calls, or having both
                // TIGASE_PUSH and PEC, therefore start the service once. The start runs on its own
                // thread so the caller is not blocked.
                if (!QiyiPrefUtils.getAllowQiyiPushService(context)) {
                    QiyiPrefUtils.setAllowQiyiPushService(context, true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ImPushServiceManager.startWork(false);
                        }
                    }, "push-start-im").start();
                }
                break;
            case MI_PUSH:
                MiPushServiceManager.startWork(context);
                break;
            case HW_PUSH:
                HwPushServiceManager.startWork(context);
                break;
            // FLYME_PUSH is accepted but needs no start action.
            case FLYME_PUSH:
                break;
            case OP_PUSH:
                OpPushServiceManager.startWork(context);
                break;
            case VIVO_PUSH:
                VivoPushServiceManager.startWork(context);
                break;
            // Any other type is only logged.
            default:
                LogUtils.logd("ChannelPushManager", "gStartWork error type = " + type);
        }
    }

    @Override
    public void stopWork(Context context) {
        // Stops every type KPush reports, from memory or from the saved list, whether or not it
        // was started. TIGASE_PUSH and PEC together call ImPushServiceManager.stopWork twice.
        List<PushType> types = KPush.INSTANCE.getPushType();
        for (PushType type : types) {
            switch (type) {
                case TIGASE_PUSH:
                case PEC:
                    ImPushServiceManager.stopWork();
                    break;
                case MI_PUSH:
                    MiPushServiceManager.stopWork(context);
                    break;
                case HW_PUSH:
                    HwPushServiceManager.stopWork(context);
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
                    LogUtils.logd("ChannelPushManager", "gStop error type = " + type);
            }
        }
    }

    @Override
    public boolean isSupportedPushType(PushType type) {
        // Seven types are accepted, PEC included, even though PEC has no entry in supportEntities.
        switch (type) {
            case TIGASE_PUSH:
            case PEC:
            case MI_PUSH:
            case HW_PUSH:
            case FLYME_PUSH:
            case OP_PUSH:
            case VIVO_PUSH:
                return true;
            default:
                return false;
        }
    }

    @Override
    public HashMap<Integer, PushTypeEntity> getSupportEntities() {
        return supportEntities;
    }
}
