/*
 * Passes SceneLoader download events to the view model's LiveData. Success ends loading and marks
 * the scene downloaded. Failure posts an error and the download-failed toast text.
 */
package com.iqiyi.pizza.discovery.topic

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.util2.SceneLoader

class SceneDownloadCallback(private val viewModel: DiscoveryDetailViewModel) : SceneLoader.SceneCallback {

    override fun onSuccess() {
        viewModel.loadingState.value = Resource.success(null)
        // The scene must still be non-null when the download completes.
        viewModel.scene!!.isDownload = true
    }

    /**
     * Progress updates are ignored.
     */
    override fun onProgress(name: String?, progress: Int) {}

    override fun onFailure() {
        viewModel.loadingState.value = Resource.error(null, "", "")
        viewModel.loadMoreError.value = AppContext.sharedInstance.resources.getString(R.string.scene_file_download_fail_toast)
    }

}
