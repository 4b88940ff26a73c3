/*
 * Drives the video tab's list UI from videoLoadStatus and ignores updates while any tab other than
 * 0 is showing. LOADING shows the loading footer. SUCCESS with a count announces that many rows
 * inserted before the footer and keeps the footer ready, while SUCCESS without data shows the
 * no-more footer. Any other status shows the empty placeholder instead of the list when the video
 * list is empty, then turns the footer off.
 */
package com.iqiyi.pizza.edit.localmedia

import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.LoadMoreAdapter
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.setVisibleOrInvisible as visibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.ext.requireView

internal class VideoLoadObserver(private val fragment: LocalMediaFragment) : Observer<Resource<Int>> {

    override fun onChanged(t: Resource<Int>?) {
        if (fragment.tabUsage != 0) {
            // Invisible, ignore
            return
        }
        // Unlike the picture observer, this one does not hide the empty view here.
        if (t?.status == Status.LOADING) {
            // Show loading effect on footer
            fragment.loadMoreAdapter.setFooterState(LoadMoreAdapter.getStateLoading())
        } else if (t?.status == Status.SUCCESS) {
            Logger2.debug(fragment.javaClass, "observableVideoMore, ${t.data}")
            // The start is itemCount - 1 - count; for example, 31 items including a trailing
            // footer and 10 new rows give a start of 20.
            val lastInsert = t.data
            if (lastInsert == null) {
                // No more media items
                fragment.loadMoreAdapter.setFooterState(LoadMoreAdapter.getStateNone())
            } else {
                // Add more media items
                fragment.loadMoreAdapter.notifyItemRangeInserted(fragment.loadMoreAdapter.itemCount - 1 - lastInsert, lastInsert)
                // Show normal load more effect
                fragment.loadMoreAdapter.setFooterState(LoadMoreAdapter.getStateLoading())
            }
        } else {
            if (fragment.viewController.getMediaList(0).isEmpty()) {
                // Need to show empty holder view when there are no media files
                fragment.requireView().findViewById<LoadingView>(ViewIds.lv_empty).visibleOrInvisible(true)
                fragment.requireView().findViewById<LoadingView>(ViewIds.lv_empty).showEmpty(
                    fragment.getString(R.string.local_media_empty)
                )
                // Hide the list
                fragment.requireView().findViewById<RecyclerView>(ViewIds.rv_media_list).visibleOrInvisible(false)
            }
            fragment.loadMoreAdapter.setFooterState(LoadMoreAdapter.getStateNone())
        }
    }
}
