/*
 * Pauses editor playback when the player area is clicked, treating a hidden play icon as the
 * playing state. It reports the stop and then shows the icon again.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.setVisibleOrGone

internal class EditPlayClickListener(private val activity: CoRecordEditActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val iv = activity.findViewById<ImageView>(ViewIds.co_edit_play)
        // A visible icon already marks playback as paused, so repeat clicks do nothing.
        if (iv.visibility != View.VISIBLE) {
            PingbackReporter.reportCoinRank("cut_player", "stop_play")
            CoRecordEditActivity.getEditorPlayerController(activity).pause()
            iv.setVisibleOrGone(true)
        }
    }

}
