/*
 * Asks PizzaManager for share texts and returns the last entry whose direction matches the
 * request. A non-success result, null data or no match gives null.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.ShareTextInfo
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess

suspend fun getTargetShareText(direction: String, shareChannel: String, feedId: Long?): ShareTextInfo? {
    return when (val result = PizzaManager.getShareText(direction, shareChannel, feedId)) {
        is PizzaSuccess -> {
            // the last entry matching the requested direction wins
            result.data?.lastOrNull {
                it.direction == direction
            }
        }
        else -> null
    }
}
