/*
 * Callback that posts the received album, possibly null, to the view model's album LiveData.
 */
package com.iqiyi.pizza.profile.album

import com.iqiyi.pizza.data.model.Album

internal class AlbumPostAction(
        private val viewModel: AlbumEditViewModel
) : (Album?) -> Unit {

    override fun invoke(album: Album?) {
        viewModel.albumData.postValue(album)
    }
}
