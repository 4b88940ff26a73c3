package com.iqiyi.pizza.signin

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class GoldRecordScrollListener(private val activity: GoldRecordListActivity,
                               private val layoutManager: LinearLayoutManager)
    : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // A load starts only when the last visible position + 1 equals the adapter's item count,
        // load-more is enabled, and nothing is loading. A null adapter never matches.
        val lastPosition = layoutManager.findLastVisibleItemPosition() + 1
        if (lastPosition == activity.adapter?.itemCount
                && activity.adapter?.isLoadMoreEnabled == true
                && activity.adapter?.isLoading == false) {
            activity.adapter?.loadState = 1
            activity.recordViewController.loadRecords()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // This is stored on every scroll, and the activity reads it elsewhere.
        activity.lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
    }
}
