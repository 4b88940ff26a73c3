/*
 * Reports a frame error by telling the callback's listener that loading failed.
 */
package com.iqiyi.pizza.repository

internal suspend fun onFrameError(callback: ThumbLoadCallback) {
    callback.listener.onLoadFailed()
}
