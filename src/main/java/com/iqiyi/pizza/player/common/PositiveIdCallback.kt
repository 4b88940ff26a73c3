/*
 * Wraps a Long callback as a function value; ids above zero are forwarded, while zero and
 * negatives are dropped.
 */
package com.iqiyi.pizza.player.common

/**
 * 满足id > 0的情况下，会执行的注册的回调
 */
internal class PositiveIdCallback(private val callback: (Long) -> Unit) : (Long) -> Unit {

    fun dispatch(id: Long) {
        if (id > 0) {
            callback.invoke(id)
        }
    }

    override fun invoke(id: Long) {
        dispatch(id)
    }

}
