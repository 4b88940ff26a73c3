/*
 * Builds and posts one high-priority notification whose tap sends a broadcast back into the app.
 * showNotification stamps the intent with a fixed click action and the app's own package.
 * buildNotification then wraps it in a broadcast PendingIntent and fills one of two builders: a
 * platform Notification.Builder bound to a channel it creates (Android O and later), or a
 * support-library NotificationCompat.Builder (earlier versions). Both branches use the app icon as
 * the small and the large icon. Every call uses the same id, so a new notification replaces the
 * one already shown.
 */
package com.cmcc.tuibida.register;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cmcc.tuibida.common.CommonUtils2;

public class NotificationHelper {
    private static NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return instance;
    }


    /**
     * Serves as both the PendingIntent request code and the NotificationManager id, so every call
     * reuses one slot: the new pending intent cancels the previous one, and the new notification
     * replaces the shown one.
     */
    public static int notificationId = 10666;

    public Notification buildNotification(Context context, String txtTitle, String txtContent, Intent intent) {

        // Returns null when the title or content is empty or the intent is null; showNotification
        // reports a null result as false.
        if (TextUtils.isEmpty(txtTitle)
                || TextUtils.isEmpty(txtContent)
                || intent == null) {
            return null;
        }

        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code and
        // intent before creating this one, so taps on an older notification no longer fire.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        int appIconId = CommonUtils2.getAppIcon(context);
        // A non-positive id means no app icon was found, and a notification cannot be posted
        // without a small icon, so null is returned.
        if (appIconId <= 0) return null;

        Notification notification = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification.Builder builder = null;

            // The channel title is a fixed escaped literal. The channel id is therefore that same
            // string, and every notification on this path goes to one channel.
            builder = createBuilder(context, "\u6709\u63a8\u6d88\u606f\u63a8\u9001");

            builder.setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(txtTitle)
                    .setContentText(txtContent)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setSmallIcon(appIconId)
                    .setLargeIcon(
                            BitmapFactory.decodeResource(
                                    context.getResources(),
                                    appIconId))
                    .setAutoCancel(true);

            notification = builder.build();

        } else {
            // The single-argument constructor takes no channel; this branch runs only below O,
            // where channels do not exist.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setContentIntent(pendingIntent);
            builder.setWhen(System.currentTimeMillis());
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setContentTitle(txtTitle);
            builder.setContentText(txtContent);
            builder.setAutoCancel(true);
            builder.setSmallIcon(appIconId);

            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), appIconId));
            builder.setPriority(Notification.PRIORITY_HIGH);

            notification = builder.build();
        }

        return notification;

    }

    public boolean showNotification(Context context, String txtTitle, String txtContent,
                                 Intent intent) {
        if (intent == null) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // This changes the caller's intent: the fixed action and this app's package make it an
        // explicit broadcast, and the PendingIntent sends it on tap.
        intent.setAction("com.cmcc.bsms.NOTIFY_CLICK");
        intent.setPackage(context.getPackageName());

        Notification notification = buildNotification(context,
                txtTitle,
                txtContent,
                intent);
        if (notification != null) {
            nm.notify(notificationId, notification);
            return true;
        }

        return false;
    }

    /**
     * 创建notification builder
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static Notification.Builder createBuilder(@NonNull Context context, String channelTitle) {
        String channelId;
        // An empty title falls back to the platform default channel id, and no channel is created.
        if (!TextUtils.isEmpty(channelTitle)) {
            channelId = createChannel(context, channelTitle);
        } else {
            channelId = NotificationChannel.DEFAULT_CHANNEL_ID;
        }
        return new Notification.Builder(context, channelId);
    }

    /**
     * 创建 notification channel
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static String createChannel(Context context, String title) {
        // 通知渠道id
        String channelId = "" + title;
        // 用户可以看到的通知渠道名字
        String channelName = "" + title;
        // 优先级高的通知渠道
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // The title is both the channel id and its visible name. Re-creating a channel whose id
        // already exists does not reset its importance or vibration, so later edits to these
        // settings do not reach devices that already have the channel.
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

        mChannel.setDescription("\u6709\u63a8\u6d88\u606f\u63a8\u9001");
        mChannel.enableLights(false);
        mChannel.setLightColor(Color.RED);
        // VISIBILITY_SECRET keeps the notification off the lock screen entirely.
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //允许桌面上的图标显示通知数
        mChannel.setShowBadge(true);
        //打破dnd模式
        mChannel.setBypassDnd(true);

        mChannel.enableVibration(true);
        // Durations are in milliseconds and alternate off and on, starting with a 100 ms delay:
        // off 100, on 200, off 300, on 400, off 500, on 400, off 300, on 200, off 400.
        long[] vibrationPattern = new long[]{100l, 200l, 300l, 400l, 500l, 400l, 300l, 200l, 400};
        mChannel.setVibrationPattern(vibrationPattern);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(mChannel);
        // createBuilder passes the returned id to Notification.Builder, which ties each
        // notification to this channel.
        return channelId;
    }
}
