/*
 * Runs the callback when a video state check fails or returns any state other than NORMAL; a
 * successful NORMAL result does nothing.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class VideoStateCallback(
        private val callback: () -> Unit) : (Boolean, Feed.VideoState) -> Unit {

    override fun invoke(success: Boolean, videoState: Feed.VideoState) {
        if (success) {
            if (videoState != Feed.VideoState.NORMAL) {
                callback()
            }
        } else {
            callback()
        }
    }
}
