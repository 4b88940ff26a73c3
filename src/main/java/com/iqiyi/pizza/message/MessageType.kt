package com.iqiyi.pizza.message

/**
 * Constant names must match the message_type intent extra, because parsing uses valueOf.
 */
enum class MessageType {

    SYSTEM,

    FOLLOW,

    LIKE,

    SUBSCRIBE,

    MENTION,

    COMMENT,

    TOPIC
}
