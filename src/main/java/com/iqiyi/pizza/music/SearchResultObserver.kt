/*
 * Applies each search result batch from the controller to the fragment. When the fragment's
 * loading flag is set, a batch at offset 0 replaces the list and later batches are appended. The
 * empty view and load state are updated, and the refresh layout is told there is no more to load.
 * When the flag is clear, the batch is not shown; only the flag and the UI state are reset. In
 * both cases searchOffset grows by the batch size.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import android.support.constraint.ConstraintLayout
import android.widget.EditText
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.MusicInfo
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.iqiyi.pizza.ext.requireView

internal class SearchResultObserver(private val fragment: SearchMusicFragment) : Observer<List<Audio>> {

    override fun onChanged(data: List<Audio>?) {
        Logger2.debug(fragment.javaClass, "search music result size: ${data?.size}")
        if (data != null) {
            if (fragment.loading) {
                // The empty view shows only when the first batch of results is empty
                fragment.requireView().findViewById<ConstraintLayout>(ViewIds.cl_search_result_empty).setVisibleOrInvisible(!(fragment.searchOffset > 0 || data.size != 0))
                if (data.size != 0 && fragment.statsReported) {
                    DisplayBlockReporter.reportMusicSearch()
                }
                if (fragment.searchOffset <= 0) {
                    fragment.adapter?.setDataWithKey(4, MusicInfo.fill(data), fragment.requireView().findViewById<EditText>(ViewIds.et_search).text.toString().trim())
                } else {
                    fragment.adapter?.appendData(MusicInfo.fill(data))
                }
                // A batch of fewer than 8 items is taken as the last page: 5 results set load
                // state 3, while 8 or more set 0.
                if (data.size < 8) {
                    fragment.adapter?.setLoadState(3)
                } else {
                    fragment.adapter?.setLoadState(0)
                }
                fragment.requireView().findViewById<SmartRefreshLayout>(ViewIds.srl_music_list)?.finishLoadMoreWithNoMoreData()
            } else {
                fragment.requireView().findViewById<ConstraintLayout>(ViewIds.cl_search_result_empty).setVisibleOrInvisible(false)
                fragment.loading = true
                fragment.adapter?.setLoadState(0)
                fragment.requireView().findViewById<SmartRefreshLayout>(ViewIds.srl_music_list)?.finishLoadMoreWithNoMoreData()
            }
            // This also runs on the non-loading path, so a batch that was not shown still advances
            // the offset.
            fragment.searchOffset += data.size
        }
    }

}
