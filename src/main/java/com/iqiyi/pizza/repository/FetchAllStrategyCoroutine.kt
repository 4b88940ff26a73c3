/*
 * Asks ControlRepo about five fixed keys and stores each non-null answer in ControlRepo.switches
 * while holding its lock; a null answer leaves any earlier entry untouched.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.tryOrNull
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.fetchAllStrategy() {
    tryOrNull {
        arrayOf("pizza_video", "pizza_album", "pizza_comment", "pizza_passport", "pizza_topic")
    }?.forEach {
        val isAllow = ControlRepo.isAllowed(it)
        if (isAllow != null) {
            synchronized(ControlRepo.switches) { ControlRepo.switches[it] = isAllow }
        }
    }
}
