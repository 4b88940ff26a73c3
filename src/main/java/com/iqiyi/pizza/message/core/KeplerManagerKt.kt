/*
 * Converts a nullable BaseMessage to PizzaMessage, and null in gives null out. Custom messages get
 * their custom type uppercased as the type.
 */
@file:JvmName("KeplerManagerKt")

package com.iqiyi.pizza.message.core

import com.iqiyi.hcim.entity.BaseMessage

fun BaseMessage?.toPizzaMessage() : PizzaMessage? {

    return this?.let {

        val pizzaMessage =
                PizzaMessage(it.from, it.to, it.body, date = it.date, storeId = it.storeId, messageId = it.messageId)

        if (it.type == BaseMessage.Type.CUSTOM) {
            pizzaMessage.type = it.type.customType.toUpperCase()
        }

        pizzaMessage
    }
}
