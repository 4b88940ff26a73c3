/*
 * Ignores the given time and reloads subscribed albums from the first page by setting a null page
 * index.
 */
package com.iqiyi.pizza.following

internal class AlbumRefreshCallback(private val initializer: SubscribedAlbumFragmentInitializer) : (Long) -> Unit {
    /**
     *  从第一页重新加载订阅专辑。
     */
    override fun invoke(EventTime: Long) {
        initializer.fragment.viewModel?.setPageIndex(null)
    }
}
