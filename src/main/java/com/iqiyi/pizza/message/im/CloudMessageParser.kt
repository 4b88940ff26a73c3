/*
 * Parses raw cloud message content for a user through the IM SDK and converts it to a
 * PizzaMessage, giving null when the parsed message is null.
 */
package com.iqiyi.pizza.message.im

import com.iqiyi.hcim.connector.CloudProtoMessageParser

object CloudMessageParser {

    fun parse(content: String, uid: String): PizzaMessage? {
        return CloudProtoMessageParser.parse(content, uid).convert()
    }
}
