/*
 * Turns download callbacks for one feed into VideoDownloadInfo values that are written directly to
 * the controller's eventLiveData, each carrying the feed id and url. Start and error report
 * progress 0, success reports 100, and onProgress passes its value through unchanged.
 */
package com.iqiyi.pizza.feed.menu

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util2.DownloadListener2

class DownloadProgressListener internal constructor(private val viewModel: FeedActionController,
                                       private val feed: Feed) : DownloadListener2 {
    override fun onProgress(progress: Int) {
        // feed.id!! throws if the feed has no id, and every callback here does the same.
        viewModel.eventLiveData.value = VideoDownloadInfo(status = Status.LOADING, feedId = feed.id!!, url = feed.url, progress = progress)
    }

    override fun onStart() {
        viewModel.eventLiveData.value = VideoDownloadInfo(status = Status.LOADING, feedId = feed.id!!, url = feed.url, progress = 0)
    }

    override fun onSuccess() {
        viewModel.eventLiveData.value = VideoDownloadInfo(status = Status.SUCCESS, feedId = feed.id!!, url = feed.url, progress = 100)
    }

    override fun onError() {
        viewModel.eventLiveData.value = VideoDownloadInfo(status = Status.ERROR, feedId = feed.id!!, url = feed.url, progress = 0)
    }
}
