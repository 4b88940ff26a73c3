/*
 * Marks the controller's preload state as loading. It writes Resource.loading(null) only when the
 * current status is not LOADING, which includes a null state, so repeated calls don't post the
 * same state twice.
 */
package com.iqiyi.pizza.recommend.albums

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

internal class AlbumCardsLoadingAction(private val viewModel: LoadFirstPageCoroutine) : () -> Unit {
    override fun invoke() {
        val state = viewModel.controller.preloadState.value
        if (state?.status != Status.LOADING) {
            viewModel.controller.preloadState.value = Resource.loading(null)
        }
    }
}
