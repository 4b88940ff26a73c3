/*
 * Replaces cached focus images by clearing them first and then saving the list; an empty list
 * leaves the cache empty.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.cache.AlbumFocusImageCache
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage

internal fun updateAlbumFocusImagesCache(focusImages: List<AlbumFocusImage>) {
    AlbumFocusImageCache.instance.clearFocusImages()
    AlbumFocusImageCache.instance.saveFocusImages(focusImages)
}
