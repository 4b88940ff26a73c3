/*
 * Drives a pull-to-refresh by hand: it scrolls the list to the top, then feeds the refresh layout
 * a synthetic touch sequence. The sequence is a down at y 300, fifteen moves from 350 to 1050 in
 * 50 px steps 10 ms apart, and an up at 1050. It must run in a coroutine while the fragment has a
 * view.
 */
package com.iqiyi.pizza.album.feed

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import com.iqiyi.pizza.ViewIds
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.delay

// Simulates a pull-down gesture on the refresh layout to trigger a refresh
suspend fun AlbumFeedFragment.pullToRefresh() {
    // Scrolling to position 0 first puts the list at its top before the pull starts.
    view!!.findViewById<RecyclerView>(ViewIds.rv_album_feed).scrollToPosition(0)
    val head = 300f
    view!!.findViewById<SmartRefreshLayout>(ViewIds.ptr_frame).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, head, 300f, 0))
    var offset = 350f
    // The last move is sent at 350 + 14 * 50 = 1050, which is where the up event is placed.
    repeat(15) {
        delay(10)
        view!!.findViewById<SmartRefreshLayout>(ViewIds.ptr_frame).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, head, offset, 0))
        offset += 50
    }
    delay(10)
    view!!.findViewById<SmartRefreshLayout>(ViewIds.ptr_frame).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, head, 1050f, 0))
}
