/*
 * Publishes a download failure as an error with no data to stateLiveData.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.data.model.Resource

internal suspend fun OnDownloadFailureCoroutine(viewController: MusicPlayerViewModel) {
    viewController.stateLiveData.value = Resource.error(null,"")
}
