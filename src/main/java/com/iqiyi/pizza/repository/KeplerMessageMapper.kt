/*
 * Function object mapping a PizzaMessage to a KeplerMessage through MessageParser; a null input
 * returns null without calling the parser.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.message.im.PizzaMessage
import com.iqiyi.pizza.message.MessageParser

internal object KeplerMessageMapper : (PizzaMessage?) -> KeplerMessage<*>? {
    override fun invoke(message: PizzaMessage?): KeplerMessage<*>? = message?.let { MessageParser.parse(it) }
}
