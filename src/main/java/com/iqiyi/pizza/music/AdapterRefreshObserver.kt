package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer

/**
 * Observes changes for the adapter on SearchMusicFragment.
 */
internal class AdapterRefreshObserver(private val owner: SearchMusicFragment) : Observer<Boolean?> {

    /**
     * Receive changes.
     */
    override fun onChanged(refresh: Boolean?) {
        // Only the null check matters; true and false both trigger a full adapter refresh.
        if (refresh != null) {
            owner.adapter?.notifyDataSetChanged()
        }
    }
}
