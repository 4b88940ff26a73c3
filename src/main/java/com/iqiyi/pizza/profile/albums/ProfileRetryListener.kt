/*
 * Each retry reloads the feeds for profileUid through the view controller and always returns true,
 * so every retry is allowed.
 */
package com.iqiyi.pizza.profile.albums

import com.iqiyi.pizza.app.view.LoadingView

/**
 * 数据加载失败重试的操作实例
 *
 * @property fragment 当前页面
 * @constructor
 */
internal class ProfileRetryListener(private val fragment: ProfileAlbumsFragment) : LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        fragment.viewController.run {
            refreshFeeds(profileUid)
        }

        return true
    }
}
