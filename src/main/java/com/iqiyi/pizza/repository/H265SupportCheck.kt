/*
 * Asks the server whether this device model supports H.265.
 */
package com.iqiyi.pizza.repository

import android.os.Build
import com.iqiyi.pizza.data.remote.utils.awaitOrError

internal suspend fun isH265Supported(): Boolean? {
    return with(PizzaManager.requester) {
        val result = checkH265SupportedAsync(Build.MODEL).awaitOrError()
        val data = result.data
        // Returns the server's answer only for a successful response that carries data; otherwise
        // returns null, meaning the answer is unknown.
        if (data != null && result.isSuccessful) {
            data
        } else {
            null
        }
    }
}
