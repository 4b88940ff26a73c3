/*
 * Hands received focus images unchanged to controller.saveFocusImagesOf.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage

internal class FocusImagesReceiver(private val controller: AlbumCardViewController) : (List<AlbumFocusImage>) -> Unit {
    override fun invoke(data: List<AlbumFocusImage>) {
        controller.saveFocusImagesOf(data)
    }
}
