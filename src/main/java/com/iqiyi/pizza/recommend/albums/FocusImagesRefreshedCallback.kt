/*
 * Passes refreshed focus images to controller.saveFocusImagesOf, the same path FocusImagesReceiver
 * uses.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage

internal class FocusImagesRefreshedCallback(private val controller: AlbumCardViewController) : (List<AlbumFocusImage>) -> Unit {

    override fun invoke(data: List<AlbumFocusImage>) {
        controller.saveFocusImagesOf(data)
    }
}
