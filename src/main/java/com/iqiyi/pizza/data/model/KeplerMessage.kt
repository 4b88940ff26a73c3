/*
 * Message envelope with sender, receiver, date, store and message IDs; content and history message
 * start null.
 */
package com.iqiyi.pizza.data.model

class KeplerMessage<T>(
    val sender: Long,
    val receiver: Long,
    val date: Long,
    val storeId: Long,
    val messageId: String,
    var content: KeplerContent<T>? = null,
    var historyMessage: HistoryMessage? = null) {

    enum class Type {
        NOTIFICATION
    }
}
