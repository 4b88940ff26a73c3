/*
 * Receives events from the push agent and turns them into broadcasts that stay inside this app's
 * package. Notification taps are parsed as notification messages and rebroadcast as clicks.
 * Pass-through payloads are parsed, checked by the message filter and rebroadcast. Non-empty
 * tokens are rebroadcast as token messages. Each broadcast carries the raw payload in "msg" and
 * this channel's push type value, as a string, in "type". PushManager2 is initialised before every
 * parse.
 */
package com.iqiyi.hwpush.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

import push.channel.PushManager2;
import push.entity.PushMessageEntity;
import push.filter.MessageFilterManager;
import push.log.PushLogger;
import push.type.MessageType;

public class HwPushMessageReceiver extends PushEventReceiver {
    /**
     * Passed to the parser so that messages from this receiver are tagged with this channel's push
     * type.
     */
    private static final PushType pushType = PushType.HW_PUSH;

    public static void broadcastNotificationClick(Context ctx, String message) {
        PushLogger.recordTagged("HwPushMessageReceiver", "sendNotificationMsgClick = " + message);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", message);
        intent.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        // setPackage limits delivery to receivers inside this app's own package, so other apps
        // never see the payload.
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    public static void broadcastPushMessage(Context ctx, String message) {
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG");
        intent.putExtra("msg", message);
        intent.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    public void broadcastToken(Context ctx, String accessToken) {
        PushLogger.logTaggedDebug("HwPushMessageReceiver", "sendToken = " + accessToken);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        intent.putExtra("msg", accessToken);
        intent.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        // Opened and button-click events share one path, and PLUGINRSP reports go to
        // onPluginReport. Every other event goes straight to the superclass.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            // An id of 0, the default when the extra is absent, means there is no notification to
            // cancel.
            if (0 != notifyId) {
                NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationMgr.cancel(notifyId);
            }
            String message = extras.getString("pushMsg");
            PushLogger.logTaggedDebug("HwPushMessageReceiver", "onEvent message " + message + " event = " + event);
            // With no message the method returns before super.onEvent, so an empty tap is not
            // forwarded to the superclass.
            if (!TextUtils.isEmpty(message)) {
                // Init runs before parseMessage both here and in onPushMsg, so a message is never
                // parsed before the manager is set up.
                PushManager2.INSTANCE.init(context, null);
                PushTypeUtils.INSTANCE.parseMessage(message, pushType, MessageType.MESSAGE_TYPE_NOTIFICATION);
                broadcastNotificationClick(context, message);
            } else {
                return;
            }
        } else if (PushReceiver.Event.PLUGINRSP.equals(event)) {
            int reportType = extras.getInt("reportType", -1);
            boolean isSuccess = extras.getBoolean("isReportSuccess", false);
            PushLogger.logTaggedDebug("HwPushMessageReceiver", "onEvent receivePluginRsp reportType = " + reportType + " isSuccess = " + isSuccess);
            onPluginReport(context, reportType, isSuccess);
        }
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] data, Bundle extras) {
        try {
            PushLogger.logTaggedDebug("HwPushMessageReceiver", "onPushMsg");
            // A null data array or a failure in parsing or filtering is caught below and reported
            // as false.
            String message = new String(data, "UTF-8");
            if (TextUtils.isEmpty(message)) {
                return false;
            }
            PushLogger.logTaggedDebug("HwPushMessageReceiver", "onPushMsg " + message);
            PushManager2.INSTANCE.init(context, null);
            PushMessageEntity entity = PushTypeUtils.INSTANCE.parseMessage(message, pushType, MessageType.MESSAGE_TYPE_PASS_THROUGH);
            // The message is broadcast only when filterMessage returns false for its id. True is
            // returned in either case, so a filtered message still counts as handled.
            if (!MessageFilterManager.getInstance().filterMessage(context, entity.getMessageId())) {
                broadcastPushMessage(context, message);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    @Deprecated
    public void onToken(Context context, String token, Bundle extras) {
        PushLogger.logTaggedDebug("HwPushMessageReceiver", "onToken token = " + token + " belongId = " + extras.getString("belongId"));
        // Null or empty tokens are logged but not broadcast.
        if (!TextUtils.isEmpty(token)) {
            broadcastToken(context, token);
        }
    }

    /**
     * Empty hook called for each PLUGINRSP event with the reportType (-1 when absent) and the
     * success flag (false when absent).
     */
    public void onPluginReport(Context context, int reportType, boolean isSuccess) {
    }
}
