/*
 * Supplies the lazy delegate with the activity's AlbumCategoryViewController, taken from its
 * viewControllerProvider.
 */
package com.iqiyi.pizza.recommend.albums

internal class ViewModelInitializer(private val activity: AlbumCategoryActivity): () -> AlbumCategoryViewController {
    override fun invoke(): AlbumCategoryViewController {
        return activity.viewControllerProvider.get(AlbumCategoryViewController::class.java)
    }
}
