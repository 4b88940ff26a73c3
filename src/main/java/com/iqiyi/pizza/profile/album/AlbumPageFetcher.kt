/*
 * Turns a trigger value into the LiveData for an album page, built from the view model's
 * selectedAlbumId and current albumIdTrigger value.
 */
package com.iqiyi.pizza.profile.album

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.FeedRepository

internal class AlbumPageFetcher(private val viewModel: AlbumViewModel) : Function<Boolean, LiveData<Resource<AlbumResult>>> {

    /**
     * Returns null while albumIdTrigger holds no value.
     */
    override fun apply(hasMore: Boolean?): LiveData<Resource<AlbumResult>>? {
        val albumId = viewModel.albumIdTrigger.value

        return albumId?.let { FeedRepository.getAlbumResultLive(viewModel.selectedAlbumId, it) }
    }
}
