/*
 * Loads every saved video-edit draft and keeps only those whose publishState is neither 0 nor 4.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.model.VideoEditDataModel

internal class PublishingDraftListJob(private val context: Context) {

    suspend fun run(): List<VideoEditDataModel> = VideoEditDraftManager.getInstance()
            .loadAllDrafts(context)
            .filter { it.publishState != 0 &&
                    it.publishState != 4 }
}
