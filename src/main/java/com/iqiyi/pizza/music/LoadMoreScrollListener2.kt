/*
 * Records the last visible item position on every scroll. When scrolling stops on the last item,
 * it asks the search view model for more audios, using the trimmed search text and the owner's
 * stored search offset.
 */
package com.iqiyi.pizza.music

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.ext.requireView

/**
 * Loads more search results when the list stops at its last item.
 */
class LoadMoreScrollListener2(
        private val owner: SearchMusicFragment,
        private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // currentPage holds the last visible position set in onScrolled; with 20 items,
            // position 19 gives 20, which equals itemCount, so the list is at its end.
            val nextPage = owner.currentPage + 1
            val adapter = owner.adapter
            if (adapter != null && nextPage == adapter.itemCount) {
                // Sets adapter load state 1 before the fetch; searchViewModel is asserted
                // non-null, and requireView needs the fragment's view to exist.
                adapter.setLoadState(1)
                val last = owner.searchOffset
                Logger2.debug(this.javaClass, "onLoad music last = " + last)
                owner.searchViewModel!!.fetchAudios(owner.context, owner.requireView().findViewById<EditText>(ViewIds.et_search).text.toString().trim(), last)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Updated on every scroll callback, so the idle check sees the latest position.
        owner.currentPage = layoutManager.findLastVisibleItemPosition()
    }
}
