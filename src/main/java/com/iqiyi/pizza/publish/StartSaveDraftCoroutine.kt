/*
 * Autosaves the publish draft every 30 seconds unless the activity is paused. Each round updates
 * the feed, stores the publish model, and then saves. Pause is checked only after a save, so
 * pausing during a wait still allows one more save.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.cache2.VideoEditDraftManager
import kotlinx.coroutines.delay

class StartSaveDraftCoroutine(val activity: FeedPublishActivity) {

    suspend fun run() {
        if (activity.isPaused()) {
            return
        }
        delay(AUTO_SAVE_DRAFT_DELAY)
        do {
            activity.invokeUpdateFeed()
            VideoEditDraftManager.getInstance().setPublishModel(activity, activity.getPublishModel())
            VideoEditDraftManager.getInstance().autoSaveDraft(activity)
            if (activity.isPaused()) {
                break
            }
            delay(AUTO_SAVE_DRAFT_DELAY)
        } while (true)
    }

    companion object {
        val AUTO_SAVE_DRAFT_DELAY = 30_000L
    }
}
