/*
 * Function value that hands the given LinearLayoutManager to AlbumDetailActivity.loadVideos, so
 * video loading runs with that layout manager.
 */
package com.iqiyi.pizza.profile.album

import android.support.v7.widget.LinearLayoutManager

internal class LayoutManagerCallback(private val activity: AlbumDetailActivity) : (LinearLayoutManager) -> Unit {
    override fun invoke(layoutManager: LinearLayoutManager) = applyLayoutManager(layoutManager)

    private fun applyLayoutManager(layoutManager: LinearLayoutManager) = activity.loadVideos(layoutManager)
}
