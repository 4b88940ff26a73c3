/*
 * Turns a raw PizzaMessage into a KeplerMessage, or into null when the message is not a
 * notification. parse converts the sender and receiver ids to Long, using 0 for values that are
 * not numeric, then passes NOTIFICATION messages to parseContent. parseContent reads
 * notification.sub_type from the JSON body, maps it to a NotificationMessage.Type and chooses the
 * Gson type token for that family of notifications. The parsed content is then wrapped together
 * with the message's ids, date, store id and message id.
 */
package com.iqiyi.pizza.message

import com.google.gson.Gson
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerContent
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.NotificationMessage
import com.iqiyi.pizza.data.model.NotificationMessage.Type
import com.iqiyi.pizza.message.im.PizzaMessage
import com.iqiyi.pizza.util2.runSafe
import com.iqiyi.pizza.util2.tryOrNull
import org.json.JSONObject

object MessageParser {
    fun parse(message: PizzaMessage): KeplerMessage<*>? {
        val from = message.from.toLongOrNull() ?: 0L
        val to = message.to.toLongOrNull() ?: 0L
        // An empty type skips the lookup. An unknown name makes valueOf throw, which tryOrNull
        // turns into null. Both cases fall through to return null.
        if (message.type.isNotEmpty()) {
            when (tryOrNull { KeplerMessage.Type.valueOf(message.type) }) {
                KeplerMessage.Type.NOTIFICATION -> return parseContent(message.body, from, to, message.date, message.storeId, message.messageId)
                else -> {
                }
            }
        }
        return null
    }

    private fun parseContent(body: String, from: Long, to: Long, date: Long, storeId: Long, messageId: String): KeplerMessage<*>? {
        // Several inputs throw inside the runSafe block: a body that is not JSON, a missing
        // notification object (optJSONObject gives null and the next call fails), and a missing or
        // unknown sub_type.
        return runSafe {
            val subType = JSONObject(body)
                    .optJSONObject("notification")
                    .optString("sub_type")
            val type = NotificationMessage.Type.valueOf(subType)
            // The when is used as an expression with no else branch, so Kotlin requires every Type
            // constant to be listed; a new constant must be added here along with its token.
            val content = when (type) {
                Type.FOLLOW -> Gson().fromJson<KeplerContent<INotificationBody>>(body, FollowContentTypeToken().type)
                Type.COMMENT_FEED,
                Type.COMMENT_ALBUM,
                Type.COMMENT_COMMENT_ALBUM,
                Type.COMMENT_COMMENT_FEED -> Gson().fromJson<KeplerContent<INotificationBody>>(body, CommentContentType().type)
                Type.PRAISE_FEED,
                Type.PRAISE_ALBUM,
                Type.PRAISE_COMMENT_ALBUM,
                Type.PRAISE_COMMENT_FEED -> Gson().fromJson<KeplerContent<INotificationBody>>(body, LikeContentTypeToken().type)
                Type.AT_FEED,
                Type.AT_ALBUM,
                Type.AT_COMMENT_FEED,
                Type.AT_COMMENT_ALBUM -> Gson().fromJson<KeplerContent<INotificationBody>>(body, MentionContentType().type)
                Type.SYSTEM,
                Type.SYSTEM_SELECTED_FEED,
                Type.SYSTEM_TURNDOWN_FEED,
                Type.SYSTEM_TURNDOWN_ALBUM,
                Type.SYSTEM_AUDIT_PASS_FEED,
                Type.AUDIT_SUBMIT_USERINFO,
                Type.AUDIT_ADOPT_USERINFO,
                Type.AUDIT_PROHIBIT_USERINFO,
                Type.AUDIT_PROHIBIT_ALBUM,
                Type.AUDIT_PROHIBIT_FEED-> Gson().fromJson<KeplerContent<INotificationBody>>(body, SystemContentType().type)
                Type.WELCOME_NOTICE,
                Type.ACTIVITY -> Gson().fromJson<KeplerContent<INotificationBody>>(body, ActivityTopicContentType().type)
            }
            KeplerMessage(from, to, date, storeId, messageId, content)
        }
    }
}
