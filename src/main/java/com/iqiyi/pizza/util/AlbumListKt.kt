/*
 * Provides a null-or-empty list check and runs an action on every album, with its index, whose id
 * matches.
 */
package com.iqiyi.pizza.util

import com.iqiyi.pizza.data.model.Album

fun <T> isNullOrEmpty(list: List<T>?): Boolean = list == null || list.isEmpty()


inline fun List<Album>.forEachAlbumById(id: Long?, action: (album: Album, position: Int) -> Unit) {
    if (id != null && id > 0) {
        for (i in this.indices) {
            if (this[i].id == id) {
                action(this[i], i)
            }
        }
    }
}
