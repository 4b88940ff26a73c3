/*
 * Receives the playback time that PlayTimeReporter polls from the editor player.
 */
package com.iqiyi.pizza.videoedit.utils

interface PlayTimeCallback {

    fun onPlayTime(time: Int)
}
