/*
 * Receives music-cut events, moves the music start point, and caps the recording length to the
 * remaining music, kept between 3 and 60 seconds.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.camera.view.BreakProgressBar
import com.iqiyi.pizza.camera.view.MusicCutCallback
import com.iqiyi.pizza.util.showToastWithGravity

class MusicCutListener(private val activity: CameraActivity)
    : MusicCutCallback {

    override fun onStartPositionChanged(startPosition: Long) {
    }

    override fun onEndPositionChanged(endPosition: Long) {
        CameraActivity.getMusicModel(activity)?.let { music ->
            if (endPosition > 0) {
                if ((music.musicDuration - endPosition) > 3000) {
                    music.musicStartTime = endPosition
                } else {
                    music.musicStartTime = music.musicDuration - 3000
                }
            } else {
                music.musicStartTime = 0
            }
            // Remaining length is clamped to 3000..60000 ms, e.g. 90000 − 5000 = 85000 becomes
            // 60000.
            val duration = (music.musicDuration - music.musicStartTime).run {
                if (this < 3000) {
                    3000L
                } else if (this > 60000) {
                    60000L
                } else {
                    this
                }
            }
            // (duration + 999) / 1000 rounds up to whole seconds, so 3000 shows 3 and 3001 shows
            // 4.
            showToastWithGravity(activity,
                    activity.getString(R.string.camera_cut_music_limit).format((duration + 999) / 1000), 0)
            activity.findViewById<BreakProgressBar>(ViewIds.bpb_record_progress)?.maxVideoLength = duration.toInt()
            CameraActivity.refreshMusicCut(activity)
        }
    }

    override fun onDismiss() {
        // Dismissing the cutter resets recordState to 0.
        CameraActivity.getCameraViewModel(activity).recordState.value = 0
    }

    override fun onCancel() {
        // to do nothing
    }
}
