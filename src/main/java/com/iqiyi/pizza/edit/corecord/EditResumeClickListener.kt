/*
 * Resumes editor playback on click after sending the play-button pingback, then hides the play
 * icon that EditPlayClickListener checks before pausing.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.setVisibleOrGone

internal class EditResumeClickListener(private val activity: CoRecordEditActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        PingbackReporter.reportCoinRank("cut_player", "play_btn")
        CoRecordEditActivity.getEditorPlayerController(activity).resume()
        val iv = activity.findViewById<ImageView>(ViewIds.co_edit_play)
        iv.setVisibleOrGone(false)
    }

}
