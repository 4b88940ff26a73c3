/*
 * Page-load callback for the subscribed album list. State 0 asks the shared view model for the
 * first page by passing a null index. Any other state requests the page at the host fragment's
 * nextIndex, or resets the list's arguments once nextIndex has gone negative.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.album.feed.AlbumFeedFragment
import com.iqiyi.pizza.util2.Logger2

internal class AlbumLoadCallback(private val albumList: AlbumFeedFragment,
                                   private val initializer: SubscribedAlbumFragmentInitializer)
    : (Int) -> Unit {
    /**
     *  state为0时首次加载订阅专辑列表，否则按nextIndex加载下一页。
     */
    override fun invoke(state: Int) {
        when (state) {
            0 -> {
                Logger2.debug(albumList.javaClass, "first load subscribed albums")
                initializer.fragment.viewModel?.setPageIndex(null)
            }
            else -> {
                when {
                    // nextIndex is set to -1 only after a successful, non-empty page whose hasMore
                    // is false, so 0 and positive values still mean there is a page to fetch.
                    initializer.fragment.nextIndex >= 0 -> {
                        Logger2.debug(albumList.javaClass, "load subscribed albums, index: ${initializer.fragment.nextIndex}")
                        initializer.fragment.viewModel?.setPageIndex(initializer.fragment.nextIndex)
                    }
                    else -> {
                        // 没有更多订阅专辑时，调用resetArguments进行重置。
                        Logger2.debug(albumList.javaClass, "no more subscribed albums")
                        initializer.fragment.resetArguments()
                    }
                }
            }
        }
    }
}
