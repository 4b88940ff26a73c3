package com.iqiyi.pizza.message.core

import com.iqiyi.hcim.connector.CloudProtoMessageParser

object KeplerParser {

    /**
     * parse raw message content for the given user into a PizzaMessage
     */
    fun parse(content: String, uid: String) : PizzaMessage? {
        // Null when the cloud parser yields no message for this content.
        return CloudProtoMessageParser.parse(content, uid)?.toPizzaMessage()
    }


}
