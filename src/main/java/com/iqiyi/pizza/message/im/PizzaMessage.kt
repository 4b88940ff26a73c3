/*
 * Value handed from the IM SDK to listeners; type is mutable so conversion can fill it after
 * construction, and it stays empty for non-custom messages.
 */
package com.iqiyi.pizza.message.im

data class PizzaMessage(val from: String,
                        val to: String,
                        val body: String,
                        var type: String = "",
                        val date: Long,
                        val storeId: Long,
                        val messageId: String)
