/*
 * Function object that turns a HistoryMessage into a PizzaMessage by parsing its content with
 * CloudMessageParser for the user id given at construction.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.HistoryMessage
import com.iqiyi.pizza.message.im.CloudMessageParser
import com.iqiyi.pizza.message.im.PizzaMessage

internal class HistoryMessageMapper2(private val userId: String) : (HistoryMessage) -> PizzaMessage? {
    override fun invoke(it: HistoryMessage): PizzaMessage? = CloudMessageParser.parse(it.content, userId)
}
