/*
 * Handles a finished download by waiting for the given job, then clearing collecting and
 * publishing the audio as success.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.data.model.Resource
import kotlinx.coroutines.Job

internal suspend fun OnDownloadCompleteCoroutine(viewController: MusicPlayerViewModel, job: Job) {
    // wait for the prepare job to finish
    job.join()
    viewController.collecting = false
    viewController.stateLiveData.value = Resource.success(viewController.audio)

}
