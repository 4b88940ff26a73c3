/*
 * Receives converted incoming messages, and the argument may be null.
 */
package com.iqiyi.pizza.message.core

interface MessageCallback {

    fun onMessageReceive(pizzaMessage: PizzaMessage?)
}
