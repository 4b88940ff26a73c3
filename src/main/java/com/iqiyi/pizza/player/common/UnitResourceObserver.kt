/*
 * Passes every Resource<Unit> emission, null included, straight to
 * PlayerListFragment.handleNextAlbumLoad, so that handler receives nulls too.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource

internal class UnitResourceObserver(private val playerListFragment: PlayerListFragment) : Observer<Resource<Unit>> {

    override fun onChanged(resource: Resource<Unit>?) {
        playerListFragment.handleNextAlbumLoad(resource)
    }
}
