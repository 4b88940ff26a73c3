/*
 * Maps download updates to the fragment's download dialog. Loading passes the real progress,
 * success and error pass 0, and null or other states do nothing.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.feed.menu.VideoDownloadInfo

class ProgressObserver(private val fragment: FollowingFeedFragment) : Observer<VideoDownloadInfo> {

    override fun onChanged(info: VideoDownloadInfo?) {
        when (info?.status) {
            Status.LOADING -> fragment.invokeShowDownloadDialog(info.status, info.progress)
            Status.SUCCESS,
            Status.ERROR -> fragment.invokeShowDownloadDialog(info.status, 0)
            else -> {
            }
        }
    }

}
