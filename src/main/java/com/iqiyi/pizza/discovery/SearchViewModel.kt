package com.iqiyi.pizza.discovery

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.SearchResult

/**
 * Each trigger feeds a switchMap, so a new id switches its results to a new search source, and the
 * old source is no longer observed.
 */
class SearchViewModel(app: Application) : AndroidViewModel(app) {
    companion object {
        private const val FLAG_ONE = 1

        private const val FLAG_TWO = 2
    }

    //region val pageSize = 8
    val pageSize = 8
    //endregion

    //region private val userTrigger = MutableLiveData<Long>()
    private val userTrigger = MutableLiveData<Long>()
    //endregion

    //region private val albumTrigger = MutableLiveData<Long>()
    private val albumTrigger = MutableLiveData<Long>()
    //endregion

    //region private val feedTrigger = MutableLiveData<Long>()
    private val feedTrigger = MutableLiveData<Long>()
    //endregion

    //region val userResults = Transformations.switchMap(userTrigger, UserSearchSource(this)): LiveData<Resource<SearchResult>>
    val userResults: LiveData<Resource<SearchResult>> =
        Transformations.switchMap(
            userTrigger,
            UserSearchSource(this)
        )
    //endregion

    //region val albumResults = Transformations.switchMap(albumTrigger, AlbumSearchSource(this)): LiveData<Resource<SearchResult>>
    val albumResults: LiveData<Resource<SearchResult>> =
        Transformations.switchMap(
            albumTrigger,
            AlbumSearchSource(this)
        )
    //endregion

    //region val feedResults = Transformations.switchMap(feedTrigger, FeedSearchSource(this)): LiveData<Resource<SearchResult>>
    val feedResults: LiveData<Resource<SearchResult>> =
        Transformations.switchMap(
            feedTrigger,
            FeedSearchSource(this)
        )
    //endregion

    var userKey = ""

    var videoKey = ""

    var albumKey = ""


    fun setUserId(flagId: Long) {
        // setValue must be called on the main thread. Even an id equal to the last one re-runs the
        // switchMap, which happens only while userResults is observed.
        userTrigger.value = flagId
    }

    fun setAlbumId(flagId: Long) {
        albumTrigger.value = flagId
    }

    fun setFeedId(flagId: Long) {
        feedTrigger.value = flagId
    }
}
