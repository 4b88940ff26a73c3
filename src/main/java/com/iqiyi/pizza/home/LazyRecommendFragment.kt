/*
 * Singleton factory that creates a new AlbumHomeFragment each time it is invoked.
 */
package com.iqiyi.pizza.home

import com.iqiyi.pizza.recommend.albums.AlbumHomeFragment

internal object LazyRecommendFragment : (() -> AlbumHomeFragment) {
    override fun invoke() = AlbumHomeFragment()
}
