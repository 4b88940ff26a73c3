/*
 * Restarts loading when the loading view asks to retry: with the favorite tab checked it restarts
 * load-more, otherwise it restarts refresh, and it returns true in both cases.
 */
package com.iqiyi.pizza.music

import android.widget.RadioButton
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.LoadingView

/**
 * Handle retry requests from the loading view of music collection.
 */
class RetryClickListener(private val activity: MusicCategoryActivity) : LoadingView.RetryListener {

    override fun canRetry(): Boolean =
            if (activity.findViewById<RadioButton>(ViewIds.rb_favorite).isChecked) {
                activity.musicViewController.restartLoadMore()
                true
            } else {
                activity.musicViewController.restartRefresh()
                true
            }
}
