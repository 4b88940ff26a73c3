/*
 * Grabs a frame from the model's video, saves it as the cover, points the indexed episode's
 * thumbnail at its cache path and refreshes the episode list on the main dispatcher.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.BitmapUtils2
import kotlinx.coroutines.Job

/**
 * Coroutine to save cover image to disk
 */
fun saveCover(activity: ProtoPreviewActivity, model: VideoEditModel, coverPath: String, index: Int): Job? {
    // If getVideoFrame returns null, nothing is saved and the result is null; otherwise the
    // launched Job is returned.
    return BitmapUtils2.getVideoFrame(model.path ?: "")?.let {
        activity.saveCoverBitmap(coverPath, it)
        activity.episodes[index].thumbnail = activity.buildCachePath(coverPath)
        launchWithContext(mainDispatcher()) {
            activity.episodeAdapter?.notifyDataSetChanged()
        }
    }
}
