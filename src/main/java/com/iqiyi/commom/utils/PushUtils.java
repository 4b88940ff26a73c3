/*
 * Forwards incoming pass-through push messages to the app's own components as local broadcasts.
 * sendMessage parses the raw text as a TIGASE_PUSH pass-through message and asks the shared
 * MessageFilterManager whether its id should be dropped. Only unfiltered messages reach
 * sendImPushMsg, which builds and sends the broadcast. isNewGlobalMessage is a separate bit test
 * on a message id.
 */
package com.iqiyi.commom.utils;

import android.content.Context;
import android.content.Intent;

import com.iqiyi.commom.consts.DataConst;
import com.iqiyi.commom.data.PushMessageEntity;
import com.iqiyi.commom.log.LogUtils;
import com.iqiyi.commom.manager.MessageFilterManager;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

public class PushUtils
{
    public static void sendMessage(Context context, String aMessage, int improxyappid, long msgid)
    {
        // A null context or a negative app id only logs, so nothing is parsed, filtered or sent.
        if (context == null || improxyappid < 0)
        {
            LogUtils.logd("PushUtils",
                          "sendMessage error appId = " + improxyappid);
        }
        else
        {
            PushTypeUtils pushTypeUtils = PushTypeUtils.INSTANCE;
            PushMessageEntity entity = pushTypeUtils
                    .parseMessage(aMessage, PushType.TIGASE_PUSH,
                                  DataConst.MessageType.MESSAGE_TYPE_PASS_THROUGH);
            boolean filter = MessageFilterManager.getInstance().filterMessage(context, entity.getId());

            // The broadcast is sent only when the filter returns false for this message id.
            if (!filter)
            {
                sendImPushMsg(context, improxyappid, aMessage, msgid);
            }
        }
    }

    public static void sendImPushMsg(Context context, int improxyappid, String aMessage,
                                     long msgid)
    {
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.IM_PUSH_MSG");
        intent.putExtra("msg", aMessage);
        intent.putExtra("type", String.valueOf(PushType.TIGASE_PUSH.value()));
        intent.putExtra("im_push_appid", improxyappid);
        intent.putExtra("im_push_msgid", msgid);
        // Setting the package keeps the broadcast inside the calling app rather than reaching
        // other installed apps.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static boolean isNewGlobalMessage(long id)
    {
        // Takes bits 4 to 7 of the id as a type code; for id 0x65 (101), 101 & 240 = 96, shifted
        // right by 4 gives 6, so the result is true.
        int type = (int)(id & 240) >> 4;    //1111 0000
        type = type & 15;
        return type == 6;
    }
}
