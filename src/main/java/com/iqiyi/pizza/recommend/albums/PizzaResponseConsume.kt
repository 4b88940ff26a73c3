package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess

/**
 * How the album category pages read a response: a success, a server failure and any other
 * (local) error each go to their own handler. Inline, so the handlers may suspend.
 */
internal inline fun <T> PizzaResponse<T>.consume(onSuccess: (PizzaSuccess<T>) -> Unit,
                                               onFailure: (PizzaFailure<T>) -> Unit,
                                               onError: (PizzaResponse<T>) -> Unit) {
    when (this) {
        is PizzaSuccess -> onSuccess(this)
        is PizzaFailure -> onFailure(this)
        else -> onError(this)
    }
}
