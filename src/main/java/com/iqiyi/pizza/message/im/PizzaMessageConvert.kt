/*
 * Maps an SDK message to a PizzaMessage, returning null for null input.
 */
package com.iqiyi.pizza.message.im

import com.iqiyi.hcim.entity.BaseMessage

fun BaseMessage?.convert(): PizzaMessage? {
    if (this == null) {
        return null
    }
    return PizzaMessage(from = from, to = to, body = body, date = date, storeId = storeId, messageId = messageId).also {
        // Only custom messages get a type, their custom type name upper-cased.
        if (type == BaseMessage.Type.CUSTOM) {
            it.type = type.customType.toUpperCase()
        }
    }
}
