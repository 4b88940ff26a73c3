/*
 * Replaces cached album categories: clears them, then saves the given list, so no stale entries
 * survive.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.cache.AlbumCategoryCache
import com.iqiyi.pizza.data.model.AlbumCategory

internal fun updateAlbumCategoriesCache(categories: List<AlbumCategory>) {
    AlbumCategoryCache.instance.clearCategories()
    AlbumCategoryCache.instance.saveCategories(categories)
}
