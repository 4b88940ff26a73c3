/*
 * Drives the picture tab's list UI from pictureLoadStatus and does nothing while the fragment
 * shows any tab other than 1. LOADING hides the empty view and shows the loading footer. SUCCESS
 * inserts the newly appended rows and keeps the footer ready for the next page. ERROR, which also
 * means no pages remain, shows the empty placeholder in place of the list only when the picture
 * list is empty, then switches the footer off.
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

internal class PictureLoadObserver(private val fragment: LocalMediaFragment) : Observer<Resource<Int>> {

    override fun onChanged(t: Resource<Int>?) {
        if (fragment.tabUsage != 1) {
            // Invisible, ignore
            return
        }
        // Unlike the video observer, this one also hides the empty view on LOADING and SUCCESS.
        if (t?.status == Status.LOADING) {
            // Hide the empty view
            fragment.requireView().findViewById<LoadingView>(ViewIds.lv_empty).hideAll()
            // Show loading effect on footer
            fragment.loadMoreAdapter.setFooterState(LoadMoreAdapter.getStateLoading())
        } else if (t?.status == Status.SUCCESS) {
            Logger2.debug(fragment.javaClass, "observablePictureMore, ${t.data}")
            // Hide the empty view
            fragment.requireView().findViewById<LoadingView>(ViewIds.lv_empty).hideAll()
            // The insert start assumes itemCount holds the new rows plus one trailing footer; for
            // example, 30 items plus a footer give 31, and 10 new rows start at 31 - 1 - 10 = 20.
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
            if (fragment.viewController.getMediaList(1).isEmpty()) {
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
