/*
 * Receives push broadcasts and routes each one by its intent action to an overridable hook,
 * reading the payload from the "msg" extra and the source from the "type" extra. The type is
 * converted once with PushTaskManager.transferSdkTypeToPingbackSdk, so the message, notification,
 * click and token branches all work from the converted value. The click and IM branches also
 * report a pingback through the PhoneMessagePingBack singleton, keyed by the id that
 * parasPushMsgId pulls from the payload JSON. The token branch hands the URI-encoded payload to
 * PushMsgRegisterDeviceToken instead of calling a hook. Subclasses override the hooks, which only
 * log here.
 */
package com.iqiyi.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.pushsdk.log.DebugLog;
import com.iqiyi.pushsdk.pingback.PhoneMessagePingBack;
import com.iqiyi.pushsdk.pingback.PingBackEntity;
import com.iqiyi.pushsdk.token.PushMsgRegisterDeviceToken;

/**
 * <p/>
 * 统一消息接收器
 */
public class UniPushMessageReceiver extends BroadcastReceiver {

    public static final String TAG = "UniPushMessageReceiver";

    /**
     * Actions that match no branch fall through and are ignored without any log beyond the two
     * debug lines.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        //参数效验
        if (intent == null || intent.getAction() == null) {
            // With no action there is nothing to dispatch on, so the broadcast is dropped before
            // any extra is read.
            return;
        }

        String msg = intent.getStringExtra("msg");

        String sdkType = intent.getStringExtra("type");

        // The raw type is overwritten, not kept, so the later SP-name and SDK-name lookups in the
        // token branch receive the converted value, not the extra as sent.
        sdkType = PushTaskManager.transferSdkTypeToPingbackSdk(sdkType);

        DebugLog.d(TAG, " onReceive msg = " + msg);
        DebugLog.d(TAG, " onReceive sdkType = " + sdkType);
        if ("com.iqiyi.pushsdk.PUSH_MSG".equals(intent.getAction())) {
            //消息透传，默认由开发者自行处理

            Log.d(TAG, "on message = " + msg);

            // Pass-through messages send no pingback from here; only the hook runs.
            onMessage(context, msg, sdkType);

        } else if ("com.iqiyi.pushsdk.PUSH_MSG.notification_arrived".equals(intent.getAction())) {

            //通知渲染到通知栏
            Log.d(TAG, "onNotificationArrived msg = " + msg);

            // Arrival is not reported from this branch; the hook alone handles it.
            onNotificationArrived(context, msg, sdkType);

        } else if ("com.iqiyi.pushsdk.PUSH_MSG.notification_click".equals(intent.getAction())) {

            Log.d(TAG, "onNotificationClicked msg = " + msg);
            //点击上报
            String id = PhoneMessagePingBack.parasPushMsgId(msg);
            // parasPushMsgId gives null for bad JSON or a missing message object, and "" when
            // message has no id, so both skip the click pingback while onNotificationClicked still
            // runs.
            if (!TextUtils.isEmpty(id)) {
                PingBackEntity pingBackEntity = new PingBackEntity(id, sdkType, msg);
                // The request is enqueued asynchronously, so the hook below runs without waiting
                // for it.
                PhoneMessagePingBack.getInstance().upLoadPushMessagePingBackClick(context, pingBackEntity);
            }
            onNotificationClicked(context, msg, sdkType);

        } else if ("com.iqiyi.pushsdk.TOKEN_MSG".equals(intent.getAction())) {
            Log.d(TAG, "get token success, sdkType is: " + sdkType);
            // The payload is the token itself; it is URI-encoded first, and the same converted
            // type picks both the preference name and the SDK name. No hook is called for this
            // action.
            PushMsgRegisterDeviceToken.registerDeviceToken(context, PushTaskManager.transferSdkTypeToSPName(sdkType),
                    Uri.encode(msg),
                    false,
                    PushTaskManager.transferSdkTypeToSdkName(sdkType));
        } else if ("com.iqiyi.pushsdk.IM_PUSH_MSG".equals(intent.getAction())) {
            Log.d(TAG, "on IMPush, message is: " + msg);

            // Missing extras default to 0 for both the app id and the message id passed to
            // onIMPush.
            int appID = intent.getIntExtra("im_push_appid", 0);

            long msgID = intent.getLongExtra("im_push_msgid", 0);

            String id = PhoneMessagePingBack.parasPushMsgId(msg);

            // Reporting is the default; only a parsable seventh digit of 2 or 3 turns it off.
            boolean needUpload = true;

            // 消息 id 第 7 位为 2 或 3 时不上报接收 pingback
            if (!TextUtils.isEmpty(id)) {
                char[] charArray = id.toCharArray();
                // The check reads index 6, which is the seventh character, and needs at least
                // seven characters. For example, "1234562x" and "1234562" are not reported.
                if (charArray.length > 6) {
                    try {
                        // A non-digit seventh character makes parseInt throw, which is caught and
                        // leaves needUpload true, so such a message is still reported.
                        int originSource = Integer.parseInt(String.valueOf(charArray[6]));
                        if (originSource == 2 || originSource == 3) {
                            needUpload = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The IM pingback always uses channel "1", whatever the broadcast's type was. The
            // entity is built even when id is null; upLoadPushMessagePingBack later drops it
            // because the id is empty.
            PingBackEntity pingBackEntity = new PingBackEntity(id, "1", msg);
            if (needUpload) {
                Log.d(TAG, "need push message pingback");
                PhoneMessagePingBack.getInstance().upLoadPushMessagePingBackReceive(context, pingBackEntity);
            } else {
                Log.d(TAG, "no need push message pingback");
            }

            // The hook runs whether or not a pingback was sent.
            onIMPush(context, appID, msg, msgID);
        } else if ("com.iqiyi.pushsdk.PEC_MSG".equals(intent.getAction())) {
            // This branch sends no pingback and passes its own custom type extra instead of the
            // converted sdk type.
            String customType = intent.getStringExtra("pec_custom_type");
            Log.d(TAG, "on PEC message: " + msg + " ,pecType is: " + customType);
            onPECMsgReceived(context, msg, customType);
        }

    }

    /**
     * Default hooks only log; each is called from onReceive, so an override runs inside the
     * broadcast's onReceive call.
     */
    public void onMessage(Context context, String message, String sdkType) {
        DebugLog.d(TAG, "onMessage = " + message);
    }

    public void onNotificationArrived(Context context, String message, String sdkType) {
        DebugLog.d(TAG, "onNotificationArrived = " + message);
    }

    public void onNotificationClicked(Context context, String message, String sdkType) {
        DebugLog.d(TAG, "onNotificationClicked = " + message);
    }

    public void onPECMsgReceived(Context context, String message, String customType) {
        DebugLog.d(TAG, "onPECMsgReceived = " + message);
    }

    /**
     * 处理实时消息的方法
     */
    public void onIMPush(Context context, int a_id, String message, long m_id) {
        DebugLog.d(TAG, "onIMPush, message is: " + message);
    }
}
