/*
 * Handles a tap on the play control according to the controller's play state. State 0 prepares the
 * player and waits for the loading result; 1 or 4 report a click and start playback; 3 reports a
 * click and pauses. Any other state does nothing.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.statistics.ClickTracker

internal class TogglePlayStateTask(private val viewController: MusicRefViewController) {

    suspend fun run() {
        when (viewController.playState) {
            0 -> {
                viewController.preparePlayer()
                val isConnected = viewController.processLoadingTimeout()
                if (!isConnected) {
                    viewController.stopLoading()
                    viewController.toastMessage.value = AppContext.resources.getString(R.string.music_ref_connect_out_off_time)
                }
            }
            1, 4 -> {
                // A missing current audio is reported with the literal id string "null".
                ClickTracker.reportClick("cover_play", "${viewController.currentAudio?.id ?: "null"}")
                viewController.startPlayer()
            }
            // state 3: playing
            3 -> {
                ClickTracker.reportClick("stop_play", "${viewController.currentAudio?.id ?: "null"}")
                viewController.pausePlayer()
            }
        }
    }

}
