/*
 * Run once by the lazy delegate in AlbumSubscriptionFragment. It builds the album list with its
 * item layout, attaches page-load and refresh callbacks that reach the host through this
 * initializer's fragment, and enables loading more pages.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.R
import com.iqiyi.pizza.album.feed.AlbumFeedFragment

/**
 *   创建订阅专辑列表Fragment并设置加载回调。
 */
internal class SubscribedAlbumFragmentInitializer(internal val fragment: AlbumSubscriptionFragment) : () -> AlbumFeedFragment {

    override fun invoke(): AlbumFeedFragment {
        val albumFeedFragment = AlbumFeedFragment.newInstance(R.layout.item_album_subscription, 2)
        albumFeedFragment.pageCallback = AlbumLoadCallback(albumFeedFragment, this)
        albumFeedFragment.idCallback = AlbumRefreshCallback(this)
        albumFeedFragment.canLoadMore = true
        return albumFeedFragment
    }
}
