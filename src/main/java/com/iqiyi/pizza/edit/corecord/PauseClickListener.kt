/*
 * Pause button handler that pauses the player, shows the play button and posts true to the
 * controller's playingState.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * Handles pause event.
 */
class PauseClickListener(private val activity: CoRecordPreviewActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A visible play button means playback is already paused, so a repeated click neither logs
        // nor pauses again.
        if (activity.findViewById<ImageView>(ViewIds.co_record_play).visibility != View.VISIBLE) {
            PingbackReporter.reportAddVideo("mvideo_opebloc", "stop_mvideo")
            activity.editorPlayer.pause()
            activity.findViewById<ImageView>(ViewIds.co_record_play).setVisibleOrGone(true)
            activity.viewModelController.playingState.postValue(true)
        }
    }

}
