/*
 * Publishes a loading state with no data while the download is in progress.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.data.model.Resource

internal suspend fun OnDownloadingCoroutine(viewController: MusicPlayerViewModel) {
    viewController.stateLiveData.value = Resource.loading(null)
}
