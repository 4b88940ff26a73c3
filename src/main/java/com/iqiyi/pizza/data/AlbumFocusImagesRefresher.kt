/*
 * Refreshes stored album focus images: deleteAll runs first and insertAll second, so the new list
 * is not deleted after it is written.
 */
package com.iqiyi.pizza.data

import com.iqiyi.pizza.data.datasource.AlbumFocusImagesDataSource
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage

internal class AlbumFocusImagesRefresher(private val list: List<AlbumFocusImage>) {

    fun refresh() {
        AlbumFocusImagesDataSource.deleteAll()
        AlbumFocusImagesDataSource.insertAll(list)
    }
}
