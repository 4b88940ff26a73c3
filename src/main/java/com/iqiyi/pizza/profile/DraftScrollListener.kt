/*
 * Scroll listener for the draft list. Its two callbacks only call through to
 * RecyclerView.OnScrollListener, adding no behaviour.
 */
package com.iqiyi.pizza.profile

import android.support.v7.widget.RecyclerView

class DraftScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }
}
