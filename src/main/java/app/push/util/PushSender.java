/*
 * Delivers a pass-through push message inside the app. sendMessage parses the text to get its
 * message id and asks MessageFilterManager whether to drop it; otherwise broadcastMessage sends
 * the raw text with app id and msg id extras. isMessageTypeSix tests bits 4 to 7 of a type code.
 */
package app.push.util;

import android.content.Context;
import android.content.Intent;

import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

import push.entity.PushMessageEntity;
import push.filter.MessageFilterManager;
import push.log.PushLogger;
import push.type.MessageType;

public class PushSender {
    public static void sendMessage(Context context, String messageStr, int appId, long msgId) {

        if (context == null || appId < 0) {
            PushLogger.logTaggedDebug("PushUtils", "sendMessage error appId = " + appId);
            return;
        }

        // 解析出消息体
        PushMessageEntity messageEntity = PushTypeUtils.INSTANCE.parseMessage(
                messageStr, PushType.TIGASE_PUSH, MessageType.MESSAGE_TYPE_PASS_THROUGH);

        // 消息过滤
        if (!MessageFilterManager.getInstance().filterMessage(context,
                messageEntity.getMessageId())) {
            // A negative appId returns before parsing, and a message is broadcast only when
            // filterMessage returns false for its id.
            broadcastMessage(context, appId, messageStr, msgId);
        }
    }

    public static void broadcastMessage(Context context, int appId, String message, long msgId) {
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.IM_PUSH_MSG");
        intent.putExtra("msg", message);
        intent.putExtra("type", String.valueOf(PushType.TIGASE_PUSH.value()));
        intent.putExtra("im_push_appid", appId);
        intent.putExtra("im_push_msgid", msgId);
        // setPackage limits delivery to receivers in the caller's own package, and the push type
        // travels as the string form of its numeric value.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    // 取 bit4~bit7 判断是否为 6
    public static boolean isMessageTypeSix(long messageType) {
        // For example, 0x65 masks to 0x60 and shifts to 6, so it returns true; 0x16 gives 1, so it
        // returns false.
        return (((int) ((messageType & 0xf0) >> 4)) & 0x0f) == 6;
    }
}
