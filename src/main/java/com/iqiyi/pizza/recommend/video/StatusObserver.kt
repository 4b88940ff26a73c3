/*
 * Maps each non-null download update to the fragment's download dialog, keeping the dialog in step
 * with the download.
 */
package com.iqiyi.pizza.recommend.video

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.feed.menu.VideoDownloadInfo

internal class StatusObserver(private val owner: RecommendFragment) : Observer<VideoDownloadInfo> {

    override fun onChanged(payload: VideoDownloadInfo?) {
        if (payload == null) return
        when (payload.status) {
            Status.LOADING -> {
                // Only the loading state passes the reported progress; success and error pass 0
                // progress.
                owner.showDownloadDialog(payload.status, payload.progress)
            }
            Status.SUCCESS -> owner.showDownloadDialog(payload.status, 0)
            Status.ERROR -> owner.showDownloadDialog(payload.status, 0)
        }
    }
}
