/*
 * Drives the fragment's download dialog from VideoDownloadInfo updates. LOADING passes the current
 * progress, and SUCCESS and ERROR pass 0. A null info, a null status or any other status is
 * ignored.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.feed.menu.VideoDownloadInfo

internal class LoadStateObserver(private val playerListFragment: PlayerListFragment) : Observer<VideoDownloadInfo> {

    override fun onChanged(downloadInfo: VideoDownloadInfo?) {

        val statusType = downloadInfo?.status ?: return
        when (statusType) {
            Status.LOADING -> playerListFragment.showDownloadDialog(statusType, downloadInfo.progress)
            Status.SUCCESS -> playerListFragment.showDownloadDialog(statusType, 0)
            Status.ERROR -> playerListFragment.showDownloadDialog(statusType, 0)
            else -> {}
        }
    }
}
