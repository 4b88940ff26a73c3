/*
 * Keeps the push setup in static fields and passes start, stop and switch calls on to
 * PushTaskManager and PushMsgRegisterDeviceToken. An init overload must run first, or getContext
 * and getPushParams return null. The three-argument init also sets the debug flags, clears the
 * push types, saves the device and app ids to preferences, builds a BasicPushParam with a host map
 * and hands it to KPush. The two-argument init only stores the context and params.
 */
package com.iqiyi.pushsdk;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.commom.KPush;
import com.iqiyi.pushsdk.callback.PushSwitchCallback;
import com.iqiyi.pushsdk.pingback.PhoneMessagePingBack;
import com.iqiyi.pushsdk.pingback.PingBackEntity;
import com.iqiyi.pushsdk.token.PushMsgRegisterDeviceToken;
import com.iqiyi.pushsdk.token.PushParams;
import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.PushType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QOnePushClient {
    private static Context appContext;
    private static PushParams pushParams;
    private static int dualChannel = 0;
    /**
     * getPushTypes returns this list itself, not a copy, so callers' changes show up here; only
     * the three-argument init clears it.
     */
    private static List<PushType> pushTypes = new ArrayList<>();
    private static boolean debug = false;

    private QOnePushClient() {
    }

    public static void init(Context context, PushParams params) {
        // Storing the application context, not the caller's, keeps a short-lived context from
        // being held in a static field.
        appContext = context.getApplicationContext();
        pushParams = params;
    }

    public static void init(Context context, PushParams params, boolean isDebug) {
        appContext = context.getApplicationContext();
        pushParams = params;
        PushMsgRegisterDeviceToken.setDebug(isDebug);
        QOnePushClient.setDebug(isDebug);
        pushTypes.clear();

        KPush.INSTANCE.debuggable(isDebug);

        PushPrefHelper.putString(context, "key_device_id", pushParams.getDevice_id());
        PushPrefHelper.putInt(context, "key_app_id", pushParams.getApp_id());
        // BasicPushParam gets the app id after PushTaskManager.transferAppId, while preferences
        // keep the raw value.
        BasicPushParam basicPushParam = new BasicPushParam(PushTaskManager.transferAppId(getPushParams().getApp_id()),
                getPushParams().getApp_ver(),
                getPushParams().getDevice_id(),
                getContext().getPackageName(),
                getPushParams().getBusiness(),
                getPushParams().getPlatform());

        // The host map must be set on basicPushParam before KPush.INSTANCE.init, so init sees the
        // connector, api and history hosts.
        HashMap<String, String> hostMap = new HashMap<>();
        hostMap.put("connector", params.getConnectorHost());
        hostMap.put("api", params.getApiHost());
        hostMap.put("history", params.getHistoryHost());
        basicPushParam.setHostMap(hostMap);
        KPush.INSTANCE.init(context, basicPushParam);
    }

    public static Context getContext() {
        return appContext;
    }

    public static PushParams getPushParams() {
        return pushParams;
    }

    public static List<PushType> getPushTypes() {
        return pushTypes;
    }

    public static boolean getPushDefaultQiyiChannel() {
        // Returns false when no init has run yet.
        return pushParams != null ? pushParams.getPush_default_qiyi_channel() : false;
    }

    public static void startPush() {
        PushTaskManager.getInstance().startPush();
    }

    public static void stopPush() {
        PushTaskManager.getInstance().stopPush();
    }

    public static String getVersion() {
        return "v1.7.4";
    }

    public static void changePushSwitch(Context context, int pushSwitchStatus, PushSwitchCallback callback) {
        PushMsgRegisterDeviceToken.changePushSwitch(context, pushSwitchStatus, callback);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        QOnePushClient.debug = debug;
    }

    public static void uploadQiyiChannelClickPingback(Context context, String pushMsg) {
        // parse message_id
        String message_id = PhoneMessagePingBack.parasPushMsgId(pushMsg);
        // No click pingback is sent when no message id can be parsed from pushMsg.
        if (!TextUtils.isEmpty(message_id)) {
            PingBackEntity backEntity = new PingBackEntity(message_id, "1", pushMsg);
            PhoneMessagePingBack.getInstance().upLoadPushMessagePingBackClick(context, backEntity);
        }
    }

    /**
     * Returns an int, not a boolean: 0 unless setDualChannel has stored another value.
     */
    public static int isDualChannel() {
        return dualChannel;
    }

    public static void setDualChannel(int dualChannel) {
        QOnePushClient.dualChannel = dualChannel;
    }
}
