/*
 * Loads every saved video-edit draft and returns only those whose publish state is 0 or 4.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.model.VideoEditDataModel
import kotlinx.coroutines.CoroutineScope

class NotPublishingDraftFilter(private val scope: CoroutineScope, private val context: Context) {
    fun run(): List<VideoEditDataModel>? {
        // For drafts with states [0, 1, 4], the first and third are kept, and an empty draft list
        // gives an empty list.
        return VideoEditDraftManager.getInstance().loadAllDrafts(this.context).filter {
            val publishState = it.publishState
            publishState == 0 || publishState == 4
        }
    }
}
