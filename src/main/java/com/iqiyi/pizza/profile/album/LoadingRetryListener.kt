/*
 * Retry hook for the loading view: it reloads through the view controller and always answers true.
 */
package com.iqiyi.pizza.profile.album

import com.iqiyi.pizza.app.view.LoadingView

class LoadingRetryListener(private val activity: AlbumDetailActivity) : LoadingView.RetryListener {

    override fun canRetry(): Boolean {
               activity.viewController.reload()
               return true
       }
}
