/*
 * Handles callbacks from the vivo push SDK and turns them into broadcasts inside the app: a new
 * registration id becomes a token broadcast, and a clicked notification's "data" parameter becomes
 * a click broadcast. Both intents carry the payload under "msg" and the VIVO push type value as a
 * string under "type".
 */
package com.iqiyi.vivopush.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.hcim.utils.L;
import com.iqiyi.pushservice.PushType;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import push.log.PushLogger;

import java.util.Map;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    private static final String TAG = "VivoPushMessageReceiver";
    private static final PushType pushType = PushType.VIVO_PUSH;

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        PushLogger.logTaggedDebug(TAG, "onNotificationMessageClicked is called. " + message.toString());
        String data = getMessageData(context, message);
        // Clicks whose params lack "data", or carry an empty value, send no broadcast.
        if (TextUtils.isEmpty(data)) return;
        sendNotificationClick(context, data);
    }

    private String getMessageData(Context context, UPSNotificationMessage message) {
        // Returns "" when there is no params map and null when the map has no "data" key; the
        // caller treats both as empty.
        String data = "";
        Map<String, String> params = message.getParams();
        if (params != null) {
            data = params.get("data");
        }
        PushLogger.logTaggedDebug(TAG, "vivo content is:" +data);
        return data;
    }

    @Override
    @Deprecated
    public void onReceiveRegId(Context context, String regId) {
        L.d(TAG, "regId:" + regId);
        sendTokenBroadcast(context, regId);
    }

    /**
     * Both broadcasts are limited to the app's own package through setPackage, so only receivers
     * in this app get them.
     */
    public void sendTokenBroadcast(Context context, String sendToken) {
        PushLogger.recordTagged(TAG, "sendToken = " + sendToken);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        intent.putExtra("msg", sendToken);
        intent.putExtra("type", String.valueOf(PushType.VIVO_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendNotificationClick(Context context, String message) {
        PushLogger.recordTagged(TAG, "sendNotificationMsgClick = " + message);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", message);
        intent.putExtra("type", String.valueOf(PushType.VIVO_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
