/*
 * Refreshes stored albums from the list given at construction: deleteAll runs first, then
 * insertAll with that list.
 */
package com.iqiyi.pizza.data

import com.iqiyi.pizza.data.datasource.AlbumLocalDataSource
import com.iqiyi.pizza.data.model.Album

internal class AlbumLocalRefresher(private val list: List<Album>) {

    fun refresh() {
        AlbumLocalDataSource.deleteAll()
        AlbumLocalDataSource.insertAll(list)
    }
}
