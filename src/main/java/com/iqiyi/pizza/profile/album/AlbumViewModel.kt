/*
 * Chains album loading through LiveData. Each value set on refreshTrigger makes switchMap start
 * the fetch built by AlbumPageFetcher, and every result is mapped by AlbumListMapper into
 * albumList. Both helpers get this view model, so they can reach its triggers, paging fields and
 * hasMore. Transformations run only while their output is observed.
 */
package com.iqiyi.pizza.profile.album

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations

import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.Resource

/**
 * Album 相关 View Model
 */
class AlbumViewModel(application: Application) : ViewControllerOwner(application) {

    var userIdTrigger = android.arch.lifecycle.MutableLiveData<Long>()

    private var pageIndex = android.arch.lifecycle.MutableLiveData<Int>()

    private var refreshTrigger = android.arch.lifecycle.MutableLiveData<Boolean>()

    internal var albumIdTrigger = android.arch.lifecycle.MutableLiveData<Long>()

    var selectedAlbumId: Int? = null

    private var pageSize = 20

    var hasMore = true

    /**
     * When refreshTrigger emits again, switchMap drops the previous fetch's LiveData, so only the
     * latest request feeds albumList.
     */
    private val albumResult: LiveData<Resource<AlbumResult>> =
            Transformations.switchMap(refreshTrigger, AlbumPageFetcher(this))

    private val albumList: LiveData<Resource<List<Album>>> =
            Transformations.map(albumResult, AlbumListMapper(this))

}
