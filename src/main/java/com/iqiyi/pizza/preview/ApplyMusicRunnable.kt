/*
 * Runnable that passes the activity's postSelectedMusic to onLocalMusicSelected, throwing
 * NullPointerException when it is null.
 */
package com.iqiyi.pizza.preview

internal class ApplyMusicRunnable(private val activity: EditPreviewActivity) : Runnable {
    override fun run() {
        activity.onLocalMusicSelected(activity.postSelectedMusic ?: throw NullPointerException())
    }
}
