/*
 * Handles the music cut range control. Each drag of a handle sets a new start time on a music
 * model and replays the preview. Cancel only replays the preview, and dismiss restores the edit
 * actions and clears isMusicCutting.
 */
package com.iqiyi.pizza.preview

import com.iqiyi.pizza.camera.view.MusicCutCallback
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.util.getTotalPlayDuration

class MusicRangeListener(private val activity: EditPreviewActivity): MusicCutCallback {

    override fun onStartPositionChanged(position: Long) {
        // Video length is floored at 3000 ms before it reaches setStartTime, so a 1200 ms total
        // becomes 3000 and a 4500 ms total stays 4500.
        val videoDuration = activity.videoEditModels.getTotalPlayDuration().takeIf { it > 3000L } ?: 3000L
        val cloned = activity.postSelectedMusic?.clone()
        // Start drags work on a clone() result kept in pendingMusic, taken from postSelectedMusic
        // first and otherwise from preselectedMusic; when both are null, pendingMusic is null and
        // only previewMusic runs.
        activity.pendingMusic = cloned ?: activity.preselectedMusic?.clone()
        activity.pendingMusic?.setStartTime(position, videoDuration)
        activity.previewMusic()
    }

    override fun onEndPositionChanged(position: Long) {
        val videoDuration = activity.videoEditModels.getTotalPlayDuration().takeIf { it > 3000L } ?: 3000L
        // End drags change postSelectedMusic directly and return early. The final
        // hasUnsavedChanges line therefore runs only on the fallback path, where it runs even if
        // preselectedMusic is null.
        activity.postSelectedMusic?.run {
            setStartTime(position, videoDuration)
            // 每次拖动音频裁剪区域时都进行一次预览
            activity.previewMusic()
            activity.hasUnsavedChanges = true
            return
        } ?: run {
            activity.preselectedMusic?.let {
                it.setStartTime(position, videoDuration)
                // 每次拖动音频裁剪区域时都进行一次预览
                activity.previewMusic()
            }
        }
        activity.hasUnsavedChanges = true
    }

    override fun onCancel() {
        activity.previewMusic()
    }

    override fun onDismiss() {
        activity.setEditActionsVisible(true)
        activity.isMusicCutting = false
    }
}
