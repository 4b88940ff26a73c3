/*
 * Applies each audio list emitted by the group's view model to the fragment's adapter. On a
 * first-page load (loadType 0) it replaces the adapter data and shows or hides the network error
 * view. On a next-page load it appends the data instead. In both cases it then sets the footer
 * load state from likeEnabled and tells the refresh layout that no more data follows.
 */
package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.MusicInfo
import com.iqiyi.pizza.util2.NetworkUtils2
import kotlinx.android.synthetic.main.fragment_music_group.*

class AudioListObserver(private val fragment: MusicGroupFragment) : Observer<MutableList<Audio>> {
    override fun onChanged(it: MutableList<Audio>?) {
        if (fragment.loadType == 0) {
            fragment.adapter?.setData(fragment.state, MusicInfo.fill(it))

            // An empty first page with no network shows the error view; an empty page with
            // network, or any non-empty page, hides all states.
            if (it!!.isEmpty()) {
                // show error layout
                if (!NetworkUtils2.isNetworkAvailable(AppContext.sharedInstance)) {
                    fragment.lv_net_err_music.showError()
                } else {
                    fragment.lv_net_err_music.hideAll()
                }
            } else {
                fragment.lv_net_err_music.hideAll()
            }
        } else {
            fragment.adapter?.appendData(MusicInfo.fill(it))
        }

        // This passes 0 when likeEnabled is true and 3 otherwise, so a null view model also gives
        // 3.
        fragment.adapter?.setLoadState(
                if (fragment.groupViewModel?.likeEnabled == true) {
                    0
                } else {
                    3
                })

        fragment.srl_music_list?.finishLoadMoreWithNoMoreData()
    }
}
