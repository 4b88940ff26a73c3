/*
 * Gets AlbumCategoryViewModel scoped to the given fragment and returns the
 * AlbumCategoryContentViewController obtained from it.
 */
package com.iqiyi.pizza.recommend.albums

import android.arch.lifecycle.ViewModelProviders

internal class ContentViewModelInitializer(private val controller: AlbumCategoryContentFragment) : () -> AlbumCategoryContentViewController {

    override fun invoke(): AlbumCategoryContentViewController =
            ViewModelProviders.of(controller).get(AlbumCategoryViewModel::class.java).get(AlbumCategoryContentViewController::class.java)
}
