/*
 * Reopens the activity's canLoadMore gate 250 ms after a delete tap; toMillis on a millisecond
 * value returns it unchanged.
 */
package com.iqiyi.pizza.friend

import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

internal class DeleteDelayCoroutine(val handler: DeleteClickListener) {
    suspend fun run() {
        delay(TimeUnit.MILLISECONDS.toMillis(250L))
        FindFriendsActivity.setCanLoadMore(handler.activity, true)
    }
}
