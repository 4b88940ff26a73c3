/*
 * Holds a null-safe emptiness check, a list copy built from each effect's own copy(), and an album
 * lookup. operateTargetAlbum calls action with the item and its index for every matching album,
 * and does nothing for null or non-positive ids.
 */
package com.iqiyi.pizza.ext

import com.iqiyi.pizza.data.model.Album
import com.iqiyi.share.sdk.videoedit.model.VisualEffect

fun <T> List<T>?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

fun List<VisualEffect>.copy(): List<VisualEffect> {
    return ArrayList<VisualEffect>().apply {
        this@copy.forEach {
            add(it.copy())
        }
    }
}

fun List<Album>.operateTargetAlbum(targetAlbumId: Long?, action: (Album, Int) -> Unit) {
    if (targetAlbumId != null && targetAlbumId > 0) {
        val size = this.size
        for (i in 0 until size) {
            if (this[i].id == targetAlbumId) {
                action(this[i], i)
            }
        }
    }
}
