/*
 * Forwards each non-null album resource emitted by the view model's albumResult to the fragment's
 * handleAlbumResource; null emissions are only logged.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.util2.Logger2

internal class AlbumObserver(private val fragment: AlbumSubscriptionFragment) : Observer<Resource<AlbumResult>> {
    override fun onChanged(resource: Resource<AlbumResult>?) {
        Logger2.debug(fragment.javaClass, "observableSubscribedAlbums, resource: $resource")
        resource?.let{
            fragment.handleAlbumResource(it)
        }
    }
}
