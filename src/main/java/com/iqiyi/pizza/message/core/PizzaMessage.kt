/*
 * A mutable message record whose type defaults to empty; toPizzaMessage sets it for custom
 * messages.
 */
package com.iqiyi.pizza.message.core

data class PizzaMessage(var from: String,
                        var to: String,
                        var body: String,
                        var type: String = "",
                        var date: Long,
                        var storeId: Long,
                        var messageId: String)
