/*
 * Maps a trigger value to the album result LiveData that FeedRepository returns for a page.
 */
package com.iqiyi.pizza.main

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.repository.FeedRepository

internal class AlbumResultMapper(private val viewModel: MainViewModel) : Function<Int?, LiveData<Resource<AlbumResult>>> {
    override fun apply(input: Int?): LiveData<Resource<AlbumResult>> {
        // The input is never read; the page passed on is whatever viewModel.pageIndex holds when
        // apply runs.
        return FeedRepository.getAlbumResult(viewModel.pageIndex.value)
    }
}
