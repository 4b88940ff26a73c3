/*
 * Seek bar listener for the preview. A drag pauses the player and shows the play button and a time
 * toast, and each user-driven progress value seeks the player. On release it hides the toast and
 * clears the tracking flag.
 */
package com.iqiyi.pizza.edit.corecord

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone

/**
 * Handles seek event.
 */
class ProgressSeekListener(private val activity: CoRecordPreviewActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress changes made by code rather than by the user's finger are ignored here.
        if (fromUser) {
            // Seek to the specific position.
            activity.editorPlayer.seekTo(progress)
            // Integer division drops the remainder first: progress 2350 gives 23, then 2.3, shown
            // as "2.3 秒".
            val timeText = "${(progress / 100).toFloat() / 10} 秒"
            activity.findViewById<TextView>(ViewIds.co_record_time_toast).text = timeText
        }
    }

    /**
     * Setting tracking stops playback updates from moving the thumb during the drag.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        activity.editorPlayer.pause()
        activity.editorPlayer.finish()
        activity.findViewById<ImageView>(ViewIds.co_record_play).setVisibleOrGone(true)
        activity.findViewById<TextView>(ViewIds.co_record_time_toast).setVisibleOrGone(true)
        activity.tracking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.editorPlayer.release()
        activity.findViewById<TextView>(ViewIds.co_record_time_toast).setVisibleOrGone(false)
        activity.tracking = false
    }

}
