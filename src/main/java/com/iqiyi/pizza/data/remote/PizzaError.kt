/*
 * Turns a caught Throwable into a LOCAL_CODE_ERROR response carrying its message.
 */
package com.iqiyi.pizza.data.remote

data class PizzaError<T>(val throwable: Throwable?) : PizzaResponse<T>(
        LOCAL_CODE_ERROR,
        throwable?.message,
        null
)
