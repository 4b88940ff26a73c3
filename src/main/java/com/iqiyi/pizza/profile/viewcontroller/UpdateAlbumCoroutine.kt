/*
 * Saves an album's fields to the server with a new privacy value and reports success or failure
 * through messageLiveData. On success it updates the privacy of the matching entry in albums and
 * posts that entry's index to countLiveData.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaManager
import kotlinx.coroutines.CoroutineScope

internal class UpdateAlbumCoroutine(private val controller: ProfileAlbumViewController,
                                    private val album: Album,
                                    private val isPublic: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = controller.updateAlbum(album, isPublic)
}

internal suspend fun ProfileAlbumViewController.updateAlbum(album: Album, isPublic: Boolean) {
    // Public maps to privacy 0 and anything else to 2. Null name, description and cover are sent
    // as empty strings, and tags are passed as null.
    val result = PizzaManager.updateAlbumById(
        id = album.id,
        name = album.name ?: "",
        description = album.description ?: "",
        categoryId = album.categoryId,
        coverUrl = album.coverUrl ?: "",
        privacy = if (isPublic) 0 else 2,
        tagIds = null,
    )
    messageLiveData.value = if (result is PizzaSuccess) {
        AppContext.sharedInstance.resources.getString(R.string.album_modify_success)
    } else {
        AppContext.sharedInstance.resources.getString(R.string.album_modify_error)
    }
    if (result is PizzaSuccess) {
        // The album is found with indexOf; one no longer in albums (e.g. after a refresh) is left.
        if (album !in albums) return
        // indexOf matches by equals and takes the first match; an album at index 3 gets its
        // privacy set, and 3 is posted.
        albums.indexOf(album)
            .let {
                albums[it].privacy = if (isPublic) 0 else 2
                countLiveData.value = it
            }
    }
}
