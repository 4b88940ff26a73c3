/*
 * Maps an AlbumResult resource to a resource of its album list. On success it also stores the
 * result's index and hasMore on the AlbumViewModel.
 */
package com.iqiyi.pizza.profile.album

import android.arch.core.util.Function
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

internal class AlbumListMapper(private val viewModel: AlbumViewModel) : Function<Resource<AlbumResult>, Resource<List<Album>>> {

    override fun apply(input: Resource<AlbumResult>): Resource<List<Album>> {
        (input.takeIf { input.status == Status.SUCCESS })
                ?.let { res ->
                    viewModel.selectedAlbumId = res.data?.index
                    // A null result or a null hasMore counts as false.
                    viewModel.hasMore = res.data?.hasMore ?: false
                }

        // Status and message pass through unchanged, and the list is null whenever the data is.
        return Resource(input.status, input.data?.albumList, input.message)
    }
}
