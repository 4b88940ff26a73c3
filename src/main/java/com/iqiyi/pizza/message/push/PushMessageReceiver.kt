/*
 * Turns push-service callbacks into local notifications and click handling. An IM push arrives as
 * JSON, is parsed into PushMessage and becomes a notification whose tap opens a VIEW URI built
 * from the ExInfo inside it. A clicked notification's JSON is parsed the same way, and its ExInfo
 * is handed to PushManager2.callback. Both paths require message before showing and bizParams
 * before acting. They also catch exceptions, so a malformed payload only logs an error.
 */
package com.iqiyi.pizza.message.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import com.google.gson.Gson
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.Logger2

class PushMessageReceiver : app.push.PushMessageReceiver() {
    override fun onPushMessage(context: Context?, message: String?, sdkType: String?) {
        Logger2.info(PushMessageReceiver::class.java, "onMessage: $message, sdkType: $sdkType")
    }

    override fun onNotificationArrived(context: Context?, message: String?, sdkType: String?) {
        Logger2.info(PushMessageReceiver::class.java, "onNotificationArrived: $message, sdkType: $sdkType")
    }

    override fun onNotificationClicked(context: Context?, message: String?, sdkType: String?) {
        Logger2.info(PushMessageReceiver::class.java, "onNotificationClicked: $message, sdkType: $sdkType")
        // Only the click callback acts on the payload; the other notification callbacks just log
        // it.
        message?.let { handleClickMessage(it) }
    }

    private fun parseExInfo(json: String?): ExInfo? {
        // Gson returns null for null or empty input, and checkInfo then treats that as no extra
        // info.
        return Gson().fromJson(json, ExInfo::class.java)
    }

    override fun onIMPush(context: Context?, type: Int, message: String?, timestamp: Long) {
        super.onIMPush(context, type, message, timestamp)
        Logger2.info(PushMessageReceiver::class.java, "onIMPush, message: $message")
        // Errors in parsing and display, including malformed JSON, are caught here so the push
        // callback does not throw.
        if (context != null && message != null) {
            try {
                showNotification(context, message)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger2.error(PushMessageReceiver::class.java, "fail to show push notification.")
            }
        }
    }

    private fun parsePushMessage(json: String?): PushMessage? {
        return Gson().fromJson(json, PushMessage::class.java)
    }

    private fun showNotification(context: Context, json: String) {
        val pushMessage = parsePushMessage(json)
        if (!pushMessage.checkMessage()) {
            return
        }
        // Android O and later need a channel, and the builder below posts to this same "default"
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel("default", "\u9ed8\u8ba4\u901a\u77e5", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = NotificationCompat.Builder(context, "default")
        builder.setContentTitle(pushMessage?.message?.title)
        builder.setContentText(pushMessage?.message?.content)
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, PushManager2.channel))
        builder.setSmallIcon(PushManager2.channel)
        //bind click event
        with(pushMessage?.message?.exInfo) {
            // exInfo is itself a JSON string inside the message, so it is parsed a second time; a
            // tap action is attached only when that yields bizParams.
            this?.let { parseExInfo(it) }
        }.takeIf {
            it.checkInfo()
        }?.let {
            // Example: bizSubId 3 and bizParams "42" give type=3&id=42; a missing sub id becomes 0
            // and missing params become -1.
            val eventId = it.bizParams?.bizSubId ?: 0
            val params = it.bizParams?.bizParams ?: -1
            val uri = Uri.parse("iqiyi-pizza://push?type=${eventId}&id=${params}")
            builder.setContentIntent(PendingIntent.getActivity(context, 0, Intent("android.intent.action.VIEW", uri), PendingIntent.FLAG_UPDATE_CURRENT))
        }
        val notificationManager = NotificationManagerCompat.from(context)
        val notification = builder.build()
        // Notifications are tagged "pizza" and keyed by message id, so a repeated id replaces the
        // earlier notification. Without an id the current time is used, and toInt keeps only the
        // low 32 bits of the Long.
        notificationManager.notify("pizza", (pushMessage?.message?.id ?: ClickUtils.getCurrentTimeMillis()).toInt(), notification)
    }

    private fun handleClickMessage(json: String) {
        try {
            val pushMessage = parsePushMessage(json)

            Logger2.info(javaClass, "handleClickMessage, content: ${pushMessage?.message?.content}")

            // A missing exInfo becomes an empty string, which parses to null, so the callback is
            // skipped while the string is still logged.
            val exInfoString = pushMessage?.message?.exInfo ?: ""
            Logger2.info(javaClass, "handleClickMessage, exInfoString: ${exInfoString}")

            parseExInfo(exInfoString).takeIf {
                it.checkInfo()
            }?.let {
                // Nothing happens when no callback is registered; the raw exInfo string is passed
                // along with the parsed object.
                PushManager2.callback?.apply {
                    onPush(pushMessage?.message?.id, it, exInfoString)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.error(PushMessageReceiver::class.java, "fail to handle push message.")
        }
    }

    companion object {

    }
}

/** A push is shown only when it carries a message. */
private fun PushMessage?.checkMessage(): Boolean = this?.message != null

/** A notification's extra info is handled only when it names the business target (bizParams). */
private fun ExInfo?.checkInfo(): Boolean = this?.bizParams != null
