/*
 * Reacts to a selected episode index on the proto preview screen. It marks only that episode as
 * selected and stops the player. A user-defined episode without a valid video then shows the
 * record hint and stops there. Any other episode hides the hint and updates the music label. If
 * that episode has a video path, it loads the video and its audio and starts the player.
 */
package com.iqiyi.pizza.scene

import android.arch.lifecycle.Observer
import android.support.constraint.ConstraintLayout
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.NotNeedFocusMarqueeTextView
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.videoedit.PlayState

internal class EpisodeSelectionObserver(private val activity: ProtoPreviewActivity) : Observer<Int> {

    override fun onChanged(integer: Int?) {
        integer?.let {
            // Re-emitting the current index while it plays is ignored, because otherwise it would
            // stop and restart the same video.
            if (activity.selectedIndex == it &&
                activity.editorPlayerController.getPlayState() == PlayState.Playing) {
                return
            }
            activity.selectedIndex = it
            activity.episodes.forEachIndexed { index, episode -> episode.isSelected = it == index }
            activity.episodeAdapter?.notifyDataSetChanged()
            activity.stopPlayer()
            if (activity.episodes[it].isUserDefined() && !activity.episodes[it].hasValidVideo()) {
                activity.findViewById<TextView>(ViewIds.tv_record_hint_content).text = activity.episodes[it].protoItem.description
                activity.findViewById<ConstraintLayout>(ViewIds.cl_proto_record_hint).setVisibleOrGone(true)
                activity.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_add_music).also { textView ->
                    activity.updateMusicLabel(textView, 1, "")
                }
                // currentVideoIndex is not updated on this path, so it still points at the last
                // episode that got past the hint check.
                return
            }
            activity.currentVideoIndex = it
            activity.findViewById<ConstraintLayout>(ViewIds.cl_proto_record_hint).setVisibleOrGone(false)
            if (activity.episodes[it].isUserDefined()) {
                activity.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_add_music).also { textView ->
                    val state = if (activity.episodes[it].protoItem.audioUrl.isNullOrEmpty()) 3 else 2
                    activity.updateMusicLabel(textView, state, activity.episodes[it].audioName)
                }
            } else {
                activity.findViewById<NotNeedFocusMarqueeTextView>(ViewIds.tv_add_music).also { textView ->
                    activity.updateMusicLabel(textView, 1, "")
                }
            }
            if (activity.episodes[it].videoPath != null) {
                activity.currentVideoModel = VideoEditModel.createFromPath(activity.episodes[it].videoPath!!)
                // currentVideoIndex equals it here, so this reads the same episode's audio path.
                activity.currentMusic = MusicModel.createFromPath(activity.episodes[activity.currentVideoIndex].audioPath)
                activity.startPlayer()
            }
        }
    }
}
