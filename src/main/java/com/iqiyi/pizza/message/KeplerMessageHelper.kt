/*
 * Converts a PizzaMessage into a typed KeplerMessage. toKeplerMsg checks the message's type name
 * and passes notification bodies to parseNotificationMessage. That method reads the JSON field
 * "notification.sub_type" and has Gson deserialize the whole raw body into a KeplerContent whose
 * body class fits that sub-type. Any message type other than NOTIFICATION yields null.
 */
package com.iqiyi.pizza.message

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.ActivityTopicBody
import com.iqiyi.pizza.data.model.CommentBody
import com.iqiyi.pizza.data.model.FollowBody
import com.iqiyi.pizza.data.model.KeplerContent
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.LikeBody
import com.iqiyi.pizza.data.model.MentionBody
import com.iqiyi.pizza.data.model.NotificationMessage
import com.iqiyi.pizza.data.model.SystemBody
import com.iqiyi.pizza.message.core.PizzaMessage
import com.iqiyi.pizza.utils.runSafe
import org.json.JSONObject

object KeplerMessageHelper {

    fun PizzaMessage.toKeplerMsg(): KeplerMessage<*>? = run {
        // Sender and receiver ids arrive as strings; a non-numeric value such as "abc" becomes 0
        // instead of failing the conversion.
        val from = from.toLongOrNull() ?: 0L
        val to = to.toLongOrNull() ?: 0L
        if (type.isEmpty()) return@run null
        // Enum valueOf throws for a name not in KeplerMessage.Type, so it runs inside runSafe, and
        // a null result ends the conversion with null.
        val msgType: KeplerMessage.Type = runSafe { KeplerMessage.Type.valueOf(type) } ?: return@run null
        when (msgType) {
            // NOTIFICATION is the only type parsed; every other type falls to else and returns
            // null.
            KeplerMessage.Type.NOTIFICATION -> parseNotificationMessage(body, from, to, date, storeId, messageId)
            else -> null
        }
    }

    /**
     * Parses a notification body into a message whose content type depends on its "sub_type".
     */
    private fun parseNotificationMessage(
        rawBody: String,
        from: Long,
        to: Long,
        date: Long,
        storeId: Long,
        messageId: String,
    ): KeplerMessage<*>? = runSafe {
        val rawObj = JSONObject(rawBody)
        val body = rawObj.optJSONObject("notification")
        // The sub_type string must match a NotificationMessage.Type name exactly, since valueOf is
        // case-sensitive.
        val subType = body.optString("sub_type")
        val notificationType = NotificationMessage.Type.valueOf(subType)
        // This when is used as a value with no else branch, so it must list every
        // NotificationMessage.Type, and a new enum entry needs a branch here before the code
        // compiles.
        val content = when (notificationType) {
            // The anonymous TypeToken keeps the generic argument at runtime, so Gson builds
            // FollowBody objects for the body instead of generic maps.
            NotificationMessage.Type.FOLLOW -> Gson().fromJson<KeplerContent<FollowBody>>(rawBody, object : TypeToken<KeplerContent<FollowBody>?>() {}.type)
            // For example, sub_type "PRAISE_ALBUM" lands here, and the raw body is read as
            // KeplerContent<LikeBody>.
            NotificationMessage.Type.PRAISE_FEED,
            NotificationMessage.Type.PRAISE_ALBUM,
            NotificationMessage.Type.PRAISE_COMMENT_FEED,
            NotificationMessage.Type.PRAISE_COMMENT_ALBUM,
            -> Gson().fromJson<KeplerContent<LikeBody>>(rawBody, object : TypeToken<KeplerContent<LikeBody>?>() {}.type)
            NotificationMessage.Type.COMMENT_FEED,
            NotificationMessage.Type.COMMENT_ALBUM,
            NotificationMessage.Type.COMMENT_COMMENT_FEED,
            NotificationMessage.Type.COMMENT_COMMENT_ALBUM,
            -> Gson().fromJson<KeplerContent<CommentBody>>(rawBody, object : TypeToken<KeplerContent<CommentBody>?>() {}.type)
            NotificationMessage.Type.AT_FEED,
            NotificationMessage.Type.AT_ALBUM,
            NotificationMessage.Type.AT_COMMENT_FEED,
            NotificationMessage.Type.AT_COMMENT_ALBUM,
            -> Gson().fromJson<KeplerContent<MentionBody>>(rawBody, object : TypeToken<KeplerContent<MentionBody>?>() {}.type)
            NotificationMessage.Type.WELCOME_NOTICE,
            NotificationMessage.Type.ACTIVITY,
            -> Gson().fromJson<KeplerContent<ActivityTopicBody>>(rawBody, object : TypeToken<KeplerContent<ActivityTopicBody>?>() {}.type)
            NotificationMessage.Type.AUDIT_SUBMIT_USERINFO,
            NotificationMessage.Type.AUDIT_ADOPT_USERINFO,
            NotificationMessage.Type.AUDIT_PROHIBIT_USERINFO,
            NotificationMessage.Type.AUDIT_PROHIBIT_ALBUM,
            NotificationMessage.Type.AUDIT_PROHIBIT_FEED,
            NotificationMessage.Type.SYSTEM,
            NotificationMessage.Type.SYSTEM_SELECTED_FEED,
            NotificationMessage.Type.SYSTEM_TURNDOWN_FEED,
            NotificationMessage.Type.SYSTEM_TURNDOWN_ALBUM,
            NotificationMessage.Type.SYSTEM_AUDIT_PASS_FEED,
            -> Gson().fromJson<KeplerContent<SystemBody>>(rawBody, object : TypeToken<KeplerContent<SystemBody>?>() {}.type)
        }
        // Wraps the parsed content together with the ids and date passed in from toKeplerMsg.
        KeplerMessage(from, to, date, storeId, messageId, content)
    }
}
