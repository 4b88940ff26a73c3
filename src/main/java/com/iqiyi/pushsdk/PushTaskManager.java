/*
 * Turns the push_app code chosen by negotiation into running push channels. startPush() starts
 * negotiation only when the KEY_SETTING_PUSH_MSG_OFF preference holds "-1". The negotiation
 * callback then calls the three-argument startPush, which records the code in the static
 * currentPushType, adds PushType entries to QOnePushClient's list and hands that list to KPush
 * before startWork. stopPush acts only after a code has been recorded, and the static transfer*
 * helpers map type codes to path codes, preference keys and pingback codes.
 */
package com.iqiyi.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.iqiyi.commom.KPush;
import com.iqiyi.pushsdk.log.DebugLog;
import com.iqiyi.pushsdk.token.PushMsgRegisterDeviceToken;
import com.iqiyi.pushservice.PushType;

/**
 * push task manager
 */
public class PushTaskManager {

    public static final String TAG = "PushTaskManager";

    /**
     * Action of the broadcast sent by the static startPush; the chosen code travels in the
     * push_app extra.
     */
    public static final String QY_PUSH_TO_STARTPUSH_BY_INITRESULT_ACTION = "org.velreren.android.pushmsg.QY_PUSH_TO_STARTPUSH_BY_INITRESULT_ACTION";

    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile PushTaskManager instance = null;

    private Handler handler = null;

    private Runnable pendingTask = null;

    /**
     * Default code "1", the same value as ONLY_AIQIYI_PUSH_SDK_TYPE.
     */
    public static final String DEFAULT_PUSH_SDK_TYPE = "1" ;

    //百度和奇艺推送同时存在
    public static final String BAIDU_AND_AIQIYI_PUSH_SDK_TYPE = "2" ;

    //没有百度但有奇艺推送
    public static final String NOT_BAIDU_AND_AIQIYI_PUSH_SDK_TYPE = "3" ;

    public static final String ONLY_BAIDU_PUSH_SDK_TYPE = "0";

    public static final String ONLY_AIQIYI_PUSH_SDK_TYPE = "1";

    public static final String ONLY_XIAOMI_PUSH_SDK_TYPE = "4";

    //华为 4.1 以上的推送提供自己的sdk
    public static final String ONLY_HUAWEI_PUSH_SDK_TYPE = "5";

    public static final String ONLY_OPPO_PUSH_SDK_TYPE = "6";

    public static final String ONLY_VIVO_PUSH_SDK_TYPE = "8";

    /**
     * Set by the three-argument startPush and null before that, which keeps stopPush from stopping
     * KPush too early.
     */
    private static String currentPushType;

    public static final String KEY_SETTING_PUSH_SWITCH = "KEY_SWITCH_PUSH_SWITCH";

    private PushTaskManager() {
    }

    /**
     * Returns the singleton instance
     *
     * @return PushTaskManager instance
     */
    public static PushTaskManager getInstance() {
        // Double-checked: the lock is taken only while instance is still null, and the check is
        // repeated inside it.
        if (instance == null) {
            synchronized (PushTaskManager.class) {
                if (instance == null) {
                    instance = new PushTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * The broadcast carries QY_PUSH_TO_STARTPUSH_BY_INITRESULT_ACTION and is limited to this app's
     * own package.
     */
    public static void startPush(Context context, String pushApp){
        Intent intent = new Intent(QY_PUSH_TO_STARTPUSH_BY_INITRESULT_ACTION);
        intent.putExtra("push_app", pushApp);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * @return the push client context
     */
    public static Context getContext() {
        return QOnePushClient.getContext();
    }

    public void startPush() {
        if (PushTaskManager.getContext() != null) {
            // A missing preference reads as "-1"; any other stored value skips negotiation.
            String msgOff = PushPrefHelper.getString(PushTaskManager.getContext(), "KEY_SETTING_PUSH_MSG_OFF", "-1");
            DebugLog.d("PushTaskManager", "msg_off " + msgOff);
            if ("-1".equals(msgOff)) {
                Log.d("PushTaskManager", "go to negotiatePushChannel");
                PushSdkSelectUtils.negotiatePushChannel(PushTaskManager.getContext());
            }
        }
    }

    public void startPush(Context context, String pushApp, boolean dualChannel) {
        // Recorded before any channel is added; stopPush and getPushType read it.
        currentPushType = pushApp;
        // The "1" channel starts when dualChannel is true or the code is "1". For example, "5"
        // with dualChannel adds both TIGASE_PUSH and HW_PUSH.
        if (dualChannel || "1".equals(pushApp)) {
            Log.d("PushTaskManager", "dualChannel start iqiyi push");
            QOnePushClient.getPushTypes().add(PushType.TIGASE_PUSH);

            String deviceToken = KPush.INSTANCE.getIqiyiToken(PushTaskManager.getContext());
            KPush.INSTANCE.enableNotification(true);
            Log.d("PushTaskManager", "qiyi push token: " + deviceToken);
            // The token is Uri-encoded and registered under the key_iqiyi_push_uuid key, using the
            // context from getContext().
            PushMsgRegisterDeviceToken.registerDeviceToken(PushTaskManager.getContext(), "key_iqiyi_push_uuid", Uri.encode(deviceToken), false, "1");
        }

        Log.d("PushTaskManager", "push type = " + pushApp + " deviceid = " + QOnePushClient.getPushParams().getDevice_id());
        // At most one of "5", "6", "8" or "4" matches. OP_PUSH and MI_PUSH receive their
        // credentials from the push params before they are added.
        if ("5".equals(pushApp)) {
            Log.d("PushTaskManager", "start huwei push");
            QOnePushClient.getPushTypes().add(PushType.HW_PUSH);
        } else if ("6".equals(pushApp)) {
            Log.d("PushTaskManager", "start oppo push");
            PushType.OP_PUSH.setKey(QOnePushClient.getPushParams().getApp_oppo_key());
            PushType.OP_PUSH.setSecret(QOnePushClient.getPushParams().getApp_oppo_secret());
            QOnePushClient.getPushTypes().add(PushType.OP_PUSH);
        } else if ("8".equals(pushApp)) {
            Log.d("PushTaskManager", "start vivo push");
            QOnePushClient.getPushTypes().add(PushType.VIVO_PUSH);
        } else if ("4".equals(pushApp)) {
            Log.d("PushTaskManager", "start xiaomi push");
            PushType.MI_PUSH.setId(QOnePushClient.getPushParams().getApp_xiaomi_id());
            PushType.MI_PUSH.setKey(QOnePushClient.getPushParams().getApp_xiaomi_key());
            // Code "4" also stores "4" in PHONE_PUSH_SWITCH.
            PushPrefHelper.putString(PushTaskManager.getContext(), "PHONE_PUSH_SWITCH", "4");
            QOnePushClient.getPushTypes().add(PushType.MI_PUSH);
        }

        // PEC is added on top of the other channels. Unless the code is "1", notifications are
        // then turned off, overriding the enableNotification(true) from the dual-channel step.
        if (QOnePushClient.getPushParams().getStart_pec_channel()) {
            Log.d("PushTaskManager", "start pec channel");
            QOnePushClient.getPushTypes().add(PushType.PEC);
            if (!"1".equals(pushApp)) {
                KPush.INSTANCE.enableNotification(false);
            }
        }

        // The whole list, including entries from earlier steps, goes to KPush before startWork, so
        // all types must be added before this point.
        KPush.INSTANCE.setPushType(QOnePushClient.getPushTypes());
        KPush.INSTANCE.startWork(PushTaskManager.getContext());
    }

    public void stopPush() {
        // Does nothing when no code has been recorded, for example before negotiation succeeds.
        if (!StringUtils.isEmpty(currentPushType)) {
            DebugLog.d(TAG, "stopPush: push_app = ", currentPushType);
            KPush.INSTANCE.stopWork();
        }
    }

    public static String getPushType() {
        return currentPushType;
    }

    /**
     * transfer signal sdk type
     */
    public static int transferAppId(int pushSdkType) {
        int sdkType = pushSdkType;
        // Only 1 and 13 are remapped, to 1000 and 1023; any other value, such as 5, is returned
        // unchanged.
        switch (pushSdkType) {
            case 1:
                sdkType = 1000;
                break;
            case 13:
                sdkType = 1023;
                break;
            default:
                break;
        }
        return sdkType;
    }

    /**
     * transfer SdkType To SdkName
     */
    public static String transferSdkTypeToSdkName(String SdkType) {
        String sdkName;

        // Maps type codes to path codes: "2" to "4", "4" to "6", "5" to "8" and "3" to "5".
        // Anything else, including null, gives "1".
        if (BAIDU_AND_AIQIYI_PUSH_SDK_TYPE.equals(SdkType)) {

            sdkName = PushSdkSelectUtils.ONLY_XIAOMI_PUSH_PATH;

        } else if (ONLY_XIAOMI_PUSH_SDK_TYPE.equals(SdkType)) {

            sdkName = PushSdkSelectUtils.ONLY_OPPO_PUSH_PATH;

        } else if (ONLY_HUAWEI_PUSH_SDK_TYPE.equals(SdkType)) {

            sdkName = PushSdkSelectUtils.ONLY_VIVO_PUSH_PATH;

        } else if (NOT_BAIDU_AND_AIQIYI_PUSH_SDK_TYPE.equals(SdkType)) {

            sdkName = PushSdkSelectUtils.ONLY_HUAWEI_PUSH_PATH;

        } else {

            sdkName = PushSdkSelectUtils.ONLY_IQIYI_PUSH_PATH;
        }
        return sdkName;
    }

    public static String transferSdkTypeToSPName(String SdkType) {
        String sdkName;
        // Picks a preference key name for each type code; for example, "3" gives huaweiPushUserID.
        // Unknown or null codes give key_iqiyi_push_uuid.
        if (NOT_BAIDU_AND_AIQIYI_PUSH_SDK_TYPE.equals(SdkType)) {

            sdkName = "huaweiPushUserID";

        } else if (BAIDU_AND_AIQIYI_PUSH_SDK_TYPE.equals(SdkType)) {

            sdkName = "xiaoMiPushUserID";

        } else if (ONLY_XIAOMI_PUSH_SDK_TYPE.equals(SdkType)) {

            sdkName = "oppoPushUserID";

        } else if (ONLY_HUAWEI_PUSH_SDK_TYPE.equals(SdkType)) {

            sdkName = "vivoPushUserID";

        } else {

            sdkName = "key_iqiyi_push_uuid";

        }

        return sdkName;
    }

    public static String transferSdkTypeToPingbackSdk(String SdkType) {
        String pingbackSdkName;

        // SdkType is compared with the decimal form of each PushType's value(); unmatched or null
        // codes give "1".
        if (String.valueOf(PushType.HW_PUSH.value()).equals(SdkType)) {

            pingbackSdkName = "3";

        } else if (String.valueOf(PushType.MI_PUSH.value()).equals(SdkType)) {

            pingbackSdkName = "2";

        } else if (String.valueOf(PushType.OP_PUSH.value()).equals(SdkType)) {

            pingbackSdkName = "4";

        } else if (String.valueOf(PushType.VIVO_PUSH.value()).equals(SdkType)) {

            pingbackSdkName = "5";

        } else {

            pingbackSdkName = "1";

        }

        return pingbackSdkName;
    }
}
