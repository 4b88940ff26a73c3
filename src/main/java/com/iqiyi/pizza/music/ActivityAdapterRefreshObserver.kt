package com.iqiyi.pizza.music

import android.arch.lifecycle.Observer

/**
 * Observes changes for the adapter on MusicCategoryActivity.
 */
internal class ActivityAdapterRefreshObserver(private val activity: MusicCategoryActivity) : Observer<Boolean?> {

    /**
     * Receives changes.
     */
    override fun onChanged(refresh: Boolean?) {
        // Any non-null value, true or false, triggers a full adapter refresh.
        if (refresh != null) {
            activity.musicAdapter?.notifyDataSetChanged()
        }
    }
}
