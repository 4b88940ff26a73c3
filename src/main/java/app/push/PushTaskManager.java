/*
 * Coordinates starting push channels. checkAndNegotiate gates negotiation on a stored off switch.
 * startPushChannels, called by ChannelStarter with the negotiated result, fills PushGlobalState's
 * push type list and tells PushManager2 to start. The static helpers translate between sdk codes
 * from broadcasts (1 to 5), push type codes (1, 4, 5, 6, 8) and app ids to channel flags.
 * startPushChannels dereferences the config, so PushGlobalState.init must run first.
 */
package app.push;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.iqiyi.pushservice.PushType;

import push.channel.PushManager2;
import app.push.log.Logger2;
import d.e.r.push.PushRegistrar;

public class PushTaskManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static PushTaskManager instance;
    private Handler handler = null;
    private Runnable pendingTask = null;

    private PushTaskManager() {
    }

    public static Context getContext() {
        return PushGlobalState.getContext();
    }

    public static PushTaskManager getInstance() {
        if (instance == null) {
            synchronized (PushTaskManager.class) {
                if (instance == null) {
                    instance = new PushTaskManager();
                }
            }
        }
        return instance;
    }

    public void checkAndNegotiate() {
        if (PushGlobalState.getContext() == null) {
            return;
        }
        String uniqueKey = "KEY_SETTING_PUSH_MSG_OFF";
        // Any stored value other than the default "-1" means messages were switched off, and no
        // negotiation is started.
        String value = PushPrefs.getString3(PushGlobalState.getContext(), uniqueKey, "-1");
        Logger2.logDebug("PushTaskManager", "msg_off " + value);
        if (!"-1".equals(value)) {
            return;
        }

        Log.d("PushTaskManager", "go to negotiatePushChannel");
        PushUtils.negotiatePushApp(getContext());
    }

    public void startPushChannels(Context context, String sdkType, boolean isDualChanne) {
        // The base TIGASE_PUSH channel starts when the server grants dual channel or picks code
        // "1", and its token is uploaded with type code "1".
        if (isDualChanne || "1".equals(sdkType)) {
            Log.d("PushTaskManager", "dualChannel start iqiyi push");
            PushGlobalState.getPushTypes().add(PushType.TIGASE_PUSH);
            String token = PushManager2.INSTANCE.getIqiyiToken(PushGlobalState.getContext());
            PushManager2.INSTANCE.enableNotification(true);
            Log.d("PushTaskManager", "qiyi push token: " + token);
            PushRegistrar.uploadToken(PushGlobalState.getContext(), "key_iqiyi_push_uuid", Uri.encode(token), false, "1");
        }

        Log.d("PushTaskManager", "push type = " + sdkType + " deviceid = " + PushGlobalState.getConfig().getDeviceId());
        // At most one further channel is added, chosen by push type code: "5" HW_PUSH, "6"
        // OP_PUSH, "8" VIVO_PUSH, "4" MI_PUSH. Any other code adds none.
        if ("5".equals(sdkType)) {
            // Huawei
            Log.d("PushTaskManager", "start huwei push");
            PushGlobalState.getPushTypes().add(PushType.HW_PUSH);
        } else if ("6".equals(sdkType)) {
            // OPPO
            Log.d("PushTaskManager", "start oppo push");
            // The key and secret are set on the shared enum constant from config getters as they
            // stand, before the constant is added to the list.
            PushType.OP_PUSH.setKey(PushGlobalState.getConfig().getChannelId());
            PushType.OP_PUSH.setSecret(PushGlobalState.getConfig().getPushAppName());
            PushGlobalState.getPushTypes().add(PushType.OP_PUSH);
        } else if ("8".equals(sdkType)) {
            // Vivo
            Log.d("PushTaskManager", "start vivo push");
            PushGlobalState.getPushTypes().add(PushType.VIVO_PUSH);
        } else if ("4".equals(sdkType)) {
            // Xiaomi
            Log.d("PushTaskManager", "start xiaomi push");
            PushType.MI_PUSH.setId(PushGlobalState.getConfig().getSecondaryKey());
            PushType.MI_PUSH.setKey(PushGlobalState.getConfig().getExtraInfo());
            // Only the MI_PUSH branch records its code under KEY_PUSH_TYPE.
            PushPrefs.putString3(getContext(), PushPrefs.KEY_PUSH_TYPE, "4");
            PushGlobalState.getPushTypes().add(PushType.MI_PUSH);
        }
        // This reads the config's own dual channel flag, not the negotiated one. For example, code
        // "6" with negotiated false and config true gives OP_PUSH plus PEC, with notifications
        // disabled.
        if (PushGlobalState.getConfig().isDualChannel()) {
            Log.d("PushTaskManager", "start pec channel");
            PushGlobalState.getPushTypes().add(PushType.PEC);
            if (!"1".equals(sdkType)) {
                // Runs after the enableNotification(true) call above, so for any code other than
                // "1" this later call wins.
                PushManager2.INSTANCE.enableNotification(false);
            }
        }
        // The whole accumulated list is passed. Since the list is cleared only in init, a second
        // call before a new init appends duplicates.
        PushManager2.INSTANCE.setPushType(PushGlobalState.getPushTypes());
        PushManager2.INSTANCE.startWork(getContext());
    }

    /**
     * Takes an sdk code from toSdkCode, not a push type code; an unknown or null code falls back
     * to the default key.
     */
    public static String getTokenKey(String sdkType) {
        if ("3".equals(sdkType)) {
            return "huaweiPushUserID";
        } else if ("2".equals(sdkType)) {
            return "xiaoMiPushUserID";
        } else if ("4".equals(sdkType)) {
            return "oppoPushUserID";
        } else if ("5".equals(sdkType)) {
            return "vivoPushUserID";
        }
        return "key_iqiyi_push_uuid";
    }

    /**
     * For example, sdk code "2" becomes push type code "4", the code startPushChannels uses for
     * MI_PUSH. Anything unmatched, including null, gives "1".
     */
    public static String toPushTypeCode(String sdkType) {
        if ("3".equals(sdkType)) { //huawei
            return "5";
        } else if ("2".equals(sdkType)) {
            return "4";
        } else if ("4".equals(sdkType)) {
            return "6";
        } else if ("5".equals(sdkType)) {
            return "8";
        }
        return "1";
    }

    /**
     * Compares the input with each PushType's value() as a string, so a null or unmatched type
     * returns "1".
     */
    public static String toSdkCode(String pushType) {
        if (String.valueOf(PushType.HW_PUSH.value()).equals(pushType)) {
            return "3";
        } else if (String.valueOf(PushType.MI_PUSH.value()).equals(pushType)) {
            return "2";
        } else if (String.valueOf(PushType.OP_PUSH.value()).equals(pushType)) {
            return "4";
        } else if (String.valueOf(PushType.VIVO_PUSH.value()).equals(pushType)) {
            return "5";
        }
        return "1";
    }

    /**
     * For example, 1 gives 1000 and 13 gives 1023, while any other value, such as 7, is returned
     * unchanged.
     */
    public static int toChannelFlag(int controlFlag) {
        int channelFlag = controlFlag;
        if (controlFlag == 1) {
            channelFlag = 1000;
        } else if (controlFlag == 13) {
            channelFlag = 1023;
        }
        return channelFlag;
    }
}
