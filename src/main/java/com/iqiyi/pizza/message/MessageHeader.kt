package com.iqiyi.pizza.message

import android.content.Context
import com.iqiyi.pizza.R

/**
 * The head of one InteractMessageActivity page: the toolbar title (text), the page's block name in
 * the pingbacks (button) and the entry of the message centre it was opened from (block).
 */
class MessageHeader(context: Context, type: MessageType) {

    val text: String = context.getString(when (type) {
        MessageType.FOLLOW -> R.string.message_entry_fans
        MessageType.LIKE -> R.string.message_entry_like
        MessageType.COMMENT -> R.string.message_entry_comment
        MessageType.MENTION -> R.string.message_entry_mention
        else -> R.string.message_entry_system
    })

    val button: String = when (type) {
        MessageType.FOLLOW -> "followerme_btn"
        MessageType.LIKE -> "thumbsme_btn"
        MessageType.COMMENT -> "commentme_btn"
        MessageType.MENTION -> "mentionme_btn"
        else -> "system_btn"
    }

    val block: String = "message_home"
}
