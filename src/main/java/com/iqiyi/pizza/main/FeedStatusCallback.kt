/*
 * Turns download callbacks for one feed into VideoDownloadInfo values on the view model's
 * recommendState, tagged with the feed id and url. Start and error report progress 0, and success
 * reports 100. onProgress passes its value through with LOADING status. Every callback throws if
 * feed.id is null.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.feed.menu.VideoDownloadInfo
import com.iqiyi.pizza.util2.DownloadListener2

class FeedStatusCallback internal constructor(private val viewModel: MainViewModel, private val feed: Feed) : DownloadListener2 {
    override fun onProgress(progress: Int) {
        viewModel.recommendState.value = VideoDownloadInfo(Status.LOADING, feed.id!!, feed.url, progress)
    }

    override fun onStart() {
        viewModel.recommendState.value = VideoDownloadInfo(Status.LOADING, feed.id!!, feed.url, 0)
    }

    override fun onSuccess() {
        viewModel.recommendState.value = VideoDownloadInfo(Status.SUCCESS, feed.id!!, feed.url, 100)
    }

    override fun onError() {
        viewModel.recommendState.value = VideoDownloadInfo(Status.ERROR, feed.id!!, feed.url, 0)
    }
}
