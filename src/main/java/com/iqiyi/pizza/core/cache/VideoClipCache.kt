package com.iqiyi.pizza.core.cache

import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.data.model.VideoEditModel

/**
 * The clips of the edit session that the edit preview works on. The current clips are the
 * pending edits the camera and cut screens hand on through MvDataObservable; the selected clips
 * are its edits. The draft and export paths and the encode state are those of the last export.
 */
class VideoClipCache private constructor() {

    companion object {
        private val shared: VideoClipCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VideoClipCache() }

        @JvmStatic
        fun getInstance(): VideoClipCache = shared
    }

    var draftPath: String? = null
        private set
    var exportPath: String? = null
        private set
    var encodeProgress = 0
        private set
    var encodeFinished = false
        private set

    fun getCurrentVideos(): List<VideoEditModel> = MvDataObservable.instance.pendingEdits

    fun setCurrentVideos(videos: List<VideoEditModel>) {
        MvDataObservable.instance.pendingEdits = videos
    }

    fun getSelectedClips(): List<VideoEditModel> = MvDataObservable.instance.edits

    fun setOriginalVideos(videos: List<VideoEditModel>?) {
        MvDataObservable.instance.edits = videos ?: emptyList()
    }

    fun setDraftPath(path: String?) {
        draftPath = path
    }

    fun setExportPath(path: String?) {
        exportPath = path
    }

    fun setEncodeProgress(progress: Int) {
        encodeProgress = progress
    }

    fun setEncodeFinished(finished: Boolean) {
        encodeFinished = finished
    }

    fun clear() {
        MvDataObservable.instance.pendingEdits = emptyList()
        draftPath = null
        exportPath = null
        encodeProgress = 0
        encodeFinished = false
    }
}
