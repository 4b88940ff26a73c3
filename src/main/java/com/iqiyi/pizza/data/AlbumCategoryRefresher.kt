/*
 * Refreshes stored album categories from the list given at construction by calling deleteAll on
 * the data source, then insertAll.
 */
package com.iqiyi.pizza.data

import com.iqiyi.pizza.data.datasource.AlbumCategoryDataSource
import com.iqiyi.pizza.data.model.AlbumCategory

internal class AlbumCategoryRefresher(private val list: List<AlbumCategory>) {

    fun refresh() {
        AlbumCategoryDataSource.deleteAll()
        AlbumCategoryDataSource.insertAll(list)
    }
}
