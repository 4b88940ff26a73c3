/*
 * Resumes playback and hides cut_btn_play, undoing what PlayClickListener does.
 */
package com.iqiyi.pizza.edit.videocut

import android.view.View
import com.iqiyi.pizza.util.setVisibleOrGone
import kotlinx.android.synthetic.main.activity_cut_local_video.*

class PauseClickListener(private val activity: CutLocalVideoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.editorPlayerController.resume()
        activity.cut_btn_play.setVisibleOrGone(false)
    }

}
