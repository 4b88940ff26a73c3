/*
 * Dispatches push SDK broadcasts by intent action to overridable callbacks: plain messages,
 * notification arrival, notification clicks, token delivery, instant messages and PEC messages.
 * Every branch reads the msg extra and an sdk code converted from the type extra by
 * PushTaskManager.toSdkCode. The click and instant message branches also send pingbacks through
 * PingBackSender, and the token branch uploads the token through PushRegistrar.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.push.log.Logger2;
import d.e.r.pingback.PingBackEntity;
import d.e.r.pingback.PingBackSender;
import d.e.r.push.PushRegistrar;

/**
 * Receive messages from broadcast, for example: receive push messages.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Throws NullPointerException unless a subclass overrides it; onReceive calls it for every
     * click broadcast, after any pingback has been sent.
     */
    public void onNotificationClicked(Context context, String msg, String sdkType) {
        throw null;
    }

    /**
     * Throws NullPointerException unless overridden; onReceive calls it for notification arrival
     * broadcasts.
     */
    public void onNotificationArrived(Context context, String msg, String sdkType) {
        throw null;
    }

    /**
     * The default only logs the message. app_id and msg_id arrive as 0 when the intent lacks them.
     */
    public void onIMPush(Context context, int app_id, String ls, long msg_id) {
        Logger2.logDebug("UniPushMessageReceiver", "onIMPush, message is: " + ls);
    }

    public void onPecMessage(Context context, String msg, String pec_mag_type_key) {
        Logger2.logDebug("UniPushMessageReceiver", "onPECMsgReceived = " + msg);
    }

    /**
     * Throws NullPointerException unless overridden; onReceive calls it for plain push message
     * broadcasts.
     */
    public void onPushMessage(Context context, String msg, String sdkType) {
        throw null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored, since dispatch depends on the action string.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String msg = intent.getStringExtra("msg");
        // A missing or unrecognised type extra maps to sdk code "1".
        String sdkType = PushTaskManager.toSdkCode(intent.getStringExtra("type"));

        Logger2.logDebug("UniPushMessageReceiver", " onReceive msg = " + msg);
        Logger2.logDebug("UniPushMessageReceiver", " onReceive sdkType = " + sdkType);

        if ("com.iqiyi.pushsdk.PUSH_MSG".equals(intent.getAction())) {
            Log.d("UniPushMessageReceiver", "on message = " + msg);
            onPushMessage(context, msg, sdkType);
        } else if ("com.iqiyi.pushsdk.PUSH_MSG.notification_arrived".equals(intent.getAction())) {
            // Intent for pushed messages arrived in the system tray
            Log.d("UniPushMessageReceiver", "onNotificationArrived msg = " + msg);
            onNotificationArrived(context, msg, sdkType);
        } else if ("com.iqiyi.pushsdk.PUSH_MSG.notification_click".equals(intent.getAction())) {
            // Intent for pushed messages notification clicked action
            Log.d("UniPushMessageReceiver", "onNotificationClicked msg = " + msg);
            // A click pingback is sent only when a message id can be parsed, but the subclass
            // callback runs either way.
            String messageId = PingBackSender.parseMessageId(msg);
            if (!TextUtils.isEmpty(messageId)) {
                PingBackEntity entity = new PingBackEntity(messageId, sdkType, msg);
                PingBackSender.getInstance().sendClickPingBack(context, entity);
            }
            onNotificationClicked(context, msg, sdkType);
        } else if ("com.iqiyi.pushsdk.TOKEN_MSG".equals(intent.getAction())) {
            // Intent for push token
            Log.d("UniPushMessageReceiver", "get token success, sdkType is: " + sdkType);
            // The token key and the type code both derive from the sdk code; for example, sdk code
            // "3" uploads with push type code "5". The token is URI-encoded first.
            PushRegistrar.uploadToken(context, PushTaskManager.getTokenKey(sdkType), Uri.encode(msg), false, PushTaskManager.toPushTypeCode(sdkType));
        } else if ("com.iqiyi.pushsdk.IM_PUSH_MSG".equals(intent.getAction())) {
            // Intent for Instant Message Push
            Log.d("UniPushMessageReceiver", "on IMPush, message is: " + msg);
            int app_id = intent.getIntExtra("im_push_appid", 0);
            long msg_id = intent.getLongExtra("im_push_msgid", 0);

            boolean needpingback = true;
            String messageId = PingBackSender.parseMessageId(msg);
            if (!TextUtils.isEmpty(messageId)) {
                // The seventh character of the message id is parsed as a digit, and a value of 2
                // or 3 suppresses the show pingback. Shorter ids, empty ids and non-digit
                // characters leave needpingback true, so the pingback is still sent.
                char[] idChars = messageId.toCharArray();
                if (idChars.length > 6) {
                    try {
                        int id = Integer.parseInt(String.valueOf(idChars[6]));
                        // 消息子类型为2或3时不需要上报pingback
                        if (id == 2 || id == 3) {
                            needpingback = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The entity always carries sdk type "1" here, whatever the type extra was.
            PingBackEntity entity = new PingBackEntity(messageId, "1", msg);
            if (needpingback) {
                Log.d("UniPushMessageReceiver", "need push message pingback");
                PingBackSender.getInstance().sendShowPingBack(context, entity);
            } else {
                Log.d("UniPushMessageReceiver", "no need push message pingback");
            }
            onIMPush(context, app_id, msg, msg_id);
        } else if ("com.iqiyi.pushsdk.PEC_MSG".equals(intent.getAction())) {
            // PEC messages pass their own pec_custom_type extra to the callback instead of the sdk
            // code.
            String type = intent.getStringExtra("pec_custom_type");
            Log.d("UniPushMessageReceiver", "on PEC message: " + msg + " ,pecType is: " + type);
            onPecMessage(context, msg, type);
        }
    }

}
