/*
 * Keeps the user's drafts in two LiveData lists, videos and albums, which loadDrafts fills from
 * the repository. The remove methods shrink them after deleting the draft directory on disk. Both
 * lists start empty, so observers and the remove methods never see a null value at first. The
 * remove methods change the current list in place and then set it again so that observers are
 * notified.
 */
package com.iqiyi.pizza.profile.task

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.cache2.VideoEditDraftManager

class DraftListViewModel(application: Application) : AndroidViewModel(application) {

    internal var draftVideos = MutableLiveData<MutableList<VideoEditDataModel>>().apply { value = mutableListOf() }
    internal var draftAlbums = MutableLiveData<MutableList<VideoEditDataModel>>().apply { value = mutableListOf() }

    fun getDraftVideos() = draftVideos
    fun getDraftAlbums() = draftAlbums

    fun loadDrafts(context: Context) {
        PizzaRepo.instance.loadDrafts(context) { models ->
            val videoModels = mutableListOf<VideoEditDataModel>()
            val albumModels = mutableListOf<VideoEditDataModel>()
            // An empty result still runs the assignments below, which clears both lists.
            if (models.isNotEmpty()) {
                models.forEach {
                    // video type 2 goes to the album drafts
                    if (it.videoType == 2) {
                        albumModels.add(it)
                    } else {
                        videoModels.add(it)
                    }
                }
            }
            draftVideos.value = videoModels
            draftAlbums.value = albumModels
        }
    }

    fun removeDraftVideo(context: Context, index: Int): Boolean {
        val value = draftVideos.value
        if (value == null) {
            return false
        }
        // The index must be valid for the current list, or this throws before anything is deleted.
        val model = value[index]
        // The entry is removed only if deleteDraftDirectory reports success; on failure the list
        // is left untouched and false is returned.
        VideoEditDraftManager.getInstance().deleteDraftDirectory(context, model.createTime.toString()).apply {
            if (this) {
                value.also {
                    it.removeAt(index)
                }.apply {
                    draftVideos.value = this
                    return true
                }
            }
        }
        return false
    }

    fun removeDraftAlbum(context: Context, index: Int): Boolean {
        val value = draftAlbums.value
        if (value == null) {
            return false
        }
        val model = value[index]
        VideoEditDraftManager.getInstance().deleteDraftDirectory(context, model.createTime.toString()).apply {
            if (this) {
                value.also {
                    it.removeAt(index)
                }.apply {
                    draftAlbums.value = this
                    return true
                }
            }
        }
        return false
    }

    /**
     * Deletes the draft directory of every video draft and then every album draft, stopping with
     * false at the first failed deletion; the lists themselves are not changed.
     */
    fun areAllDraftsCached(context: Context): Boolean {
        draftVideos.value?.forEachIndexed { index, videoEditDataModel ->
            val isDeleted = VideoEditDraftManager.getInstance().deleteDraftDirectory(context, videoEditDataModel.createTime.toString())
            if (!isDeleted) {
                return false
            }
        }
        draftAlbums.value?.forEachIndexed { index, videoEditDataModel ->
            val isDeleted = VideoEditDraftManager.getInstance().deleteDraftDirectory(context, videoEditDataModel.createTime.toString())
            if (!isDeleted) {
                return false
            }
        } ?: return false
        return true
    }
}
