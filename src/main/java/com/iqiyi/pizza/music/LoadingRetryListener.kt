/*
 * Handles a retry from the loading view by reloading tags and restarting the list for the checked
 * tab (load-more for rb_favorite, refresh otherwise), and always reports true.
 */
package com.iqiyi.pizza.music

import android.widget.RadioButton
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.LoadingView

class LoadingRetryListener(private val activity: MusicCategoryActivity) : LoadingView.RetryListener {

    override fun canRetry(): Boolean {
        activity.musicViewController.loadTags()
        if (activity.findViewById<RadioButton>(ViewIds.rb_favorite).isChecked) {
            activity.musicViewController.restartLoadMore()
        } else {
            activity.musicViewController.restartRefresh()
        }
        return true
    }

}
