/*
 * Retries a failed category load by relaunching it through the activity's view controller.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.app.view.LoadingView

class CategoryRetryListener(private val activity: AlbumCategoryActivity) : LoadingView.RetryListener {

    override fun canRetry(): Boolean {
        // Always returns true after starting the reload.
        activity.viewController.launchAlbumCategories()
        return true
    }
}
