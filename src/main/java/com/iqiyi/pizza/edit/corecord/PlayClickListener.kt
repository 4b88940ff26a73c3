/*
 * Play button handler that logs a click, hides the play button, resumes the player and posts false
 * to playingState.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * Handles play event.
 */
class PlayClickListener(private val activity: CoRecordPreviewActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        PingbackReporter.reportAddVideo("mvideo_opebloc", "play_mvideo")
        activity.findViewById<ImageView>(ViewIds.co_record_play).setVisibleOrGone(false)
        // Unlike pause, there is no visibility guard, so every click logs and resumes.
        activity.editorPlayer.resume()
        activity.viewModelController.playingState.postValue(false)
    }

}
