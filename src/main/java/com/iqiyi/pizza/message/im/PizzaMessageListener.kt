/*
 * Receives each converted incoming message, which may be null.
 */
package com.iqiyi.pizza.message.im

interface PizzaMessageListener {
    fun onMessage(message: PizzaMessage?)
}
