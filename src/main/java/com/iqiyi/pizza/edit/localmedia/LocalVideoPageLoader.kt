/*
 * Appends one fetched page of local videos to the controller's list and publishes the load status.
 * It then loads per-item info for each newly added entry and reports each index whose info loaded
 * through videoItemChanged.
 */
package com.iqiyi.pizza.edit.localmedia

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext

class LocalVideoPageLoader(private val controller: LocalMediaViewController, private val clearExisting: Boolean) {
    suspend fun load() {
        val fetchResult = controller.fetchVideos(controller.videoPage)
        val result = fetchResult.data
        if (result != null) {
            if (clearExisting) {
                controller.videos.clear()
            }
            // begin and end bracket just the newly appended items; with clearExisting set and a
            // page of 30, the range runs 0 until 30.
            val begin = controller.videos.size
            controller.videos.addAll(result.second)
            val end = controller.videos.size
            // A false flag yields ERROR even though its items were still appended; the value sent
            // is the page's item count.
            if (result.first) {
                controller.videoLoadStatus.value = Resource(Status.SUCCESS, result.second.size, "", "")
            } else {
                controller.videoLoadStatus.value = Resource(Status.ERROR, result.second.size, "", "")
            }

            for (index in begin until end) {
                launchWithContext {
                    if (controller.loadVideoInfoAt(index)) {
                        launchOnMain {
                            controller.videoItemChanged.value = index
                        }
                    }
                }
            }
        } else {
            controller.videoLoadStatus.value = Resource(Status.ERROR, 0, "", "")
        }
    }
}
