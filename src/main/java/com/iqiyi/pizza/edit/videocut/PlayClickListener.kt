/*
 * Pauses playback and shows cut_btn_play; a click while the button is already visible does
 * nothing.
 */
package com.iqiyi.pizza.edit.videocut

import android.view.View
import com.iqiyi.pizza.util.setVisibleOrGone
import kotlinx.android.synthetic.main.activity_cut_local_video.*

class PlayClickListener(private val activity: CutLocalVideoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.cut_btn_play.visibility != View.VISIBLE) {
            activity.editorPlayerController.pause()
            activity.cut_btn_play.setVisibleOrGone(true)

        }
    }

}
