/*
 * Keeps one in-memory video edit draft for the app and pushes every change to java.util.Observable
 * observers, passing the model itself as the argument. Callers take the shared instance from
 * getInstance, install a model with setData, and then call update methods. Each update checks that
 * a model exists, changes it and notifies; most of them also serialize the whole model to a fixed
 * file in internal storage as an auto-save. A manual save gives the model a createTime, copies its
 * media into a per-createTime folder under a per-user drafts directory, and writes the model there
 * on a background task, reporting back on the UI thread. getDraftList reads those folders back;
 * the read, delete and auto-save helpers are not synchronized, unlike the update methods.
 */
package com.iqiyi.pizza.data.observable

import android.content.Context
import android.text.TextUtils
import passport.core.PassportUtils
import com.iqiyi.pizza.data.model.CoRecordVideoEditModel
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.OverlayEditModel
import com.iqiyi.pizza.data.model.PublishModel
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.utils.FileUtils
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.err
import com.iqiyi.pizza.utils.warn
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel
import com.iqiyi.share.sdk.videoedit.model.TimeEffect
import com.iqiyi.share.sdk.videoedit.model.Total
import com.iqiyi.share.sdk.videoedit.model.VisualEffect
import com.iqiyi.pizza.util2.StorageUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.Observable
import com.iqiyi.pizza.ext.async

class VideoEditDataObservable : Observable() {

    companion object {
        @Volatile
        private var instance: VideoEditDataObservable? = null

        /**
         * The outer null check keeps the lock off the common path. The inner check stops two
         * threads that both saw null from each building a separate instance.
         */
        fun getInstance(): VideoEditDataObservable {
            if (instance == null) {
                synchronized(VideoEditDataObservable::class.java) {
                    if (instance == null) {
                        instance = VideoEditDataObservable()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * The single current draft. While it is null, every update method does nothing except log an
     * error through hasEditData.
     */
    private var editData: VideoEditDataModel? = null

    /**
     * Replaces any previous model outright, then notifies and rewrites the auto-save file in one
     * locked step.
     */
    @Synchronized
    fun setData(context: Context, editModel: VideoEditDataModel) {
        this.editData = editModel
        saveAndNotify(context)
    }

    /**
     * Not synchronized, and it hands out the live model, so changes made directly on it bypass
     * both notification and saving.
     */
    fun getData(): VideoEditDataModel? {
        return editData
    }

    /**
     * Clears memory and deletes the auto-save file; observers are not told that the model is gone.
     */
    @Synchronized
    fun cleanData(context: Context) {
        editData = null
        deleteDraft(context)
    }

    /**
     * Resets music, filter, effects, overlays, export and publish data while keeping clips, proto
     * maps and createTime; both volumes return to 100. Nothing is notified or written, so the
     * auto-save file keeps the old values until the next saving update.
     */
    @Synchronized
    fun cleanEditData(context: Context) {
        this.editData?.run {
            postSelectedMusic = null
            selectedFilterIndex = 0
            visualEffects?.clear()
            timeEffect = null
            overlayList?.clear()
            totalList?.clear()
            musicVolume = 100
            originalSoundVolume = 100
            exportFilePath = null
            publishModel = null
        }
    }

    @Synchronized
    fun updateVideoEditModelList(context: Context, videoEditModelList: List<VideoEditModel>?) {
        // A null list is ignored silently, before hasEditData can log anything.
        if (videoEditModelList != null) {
            if (hasEditData()) {
                editData!!.setEditModelVideoList(videoEditModelList)
                saveAndNotify(context)
            }
        }
    }

    @Synchronized
    fun updatePreselectedMusic(context: Context, music: MusicEditModel) {
        if (hasEditData()) {
            editData!!.setPreselectedMusic(music)
            saveAndNotify(context)
        }
    }

    @Synchronized
    fun updatePostselectedMusic(context: Context, music: MusicEditModel?) {
        if (hasEditData()) {
            editData!!.setPostSelectedMusic(music)
            saveAndNotify(context)
        }
    }

    @Synchronized
    fun updateFilterIndex(context: Context, filterIndex: Int) {
        if (hasEditData()) {
            editData!!.setSelectedFilterIndex(filterIndex)
            saveAndNotify(context)
        }
    }


    /**
     * Both volumes are set before a single save, so observers never see one new volume paired with
     * one old volume.
     */
    @Synchronized
    fun updateVolume(context: Context, original: Int, music: Int) {
        if (hasEditData()) {
            editData!!.setOriginalSoundVolume(original)
            editData!!.setMusicVolume(music)
            saveAndNotify(context)
        }
    }

    /**
     * Like the time effect, overlay, total, music clip, publish model and published updates, this
     * only notifies. The auto-save file picks up the change only when some later call saves.
     */
    @Synchronized
    fun updateVisualEffects(visualEffectList: List<VisualEffect>) {
        if (hasEditData()) {
            editData!!.setVisualEffects(visualEffectList)
            notifyDataChanged()
        }
    }

    @Synchronized
    fun updateTimeEffect(timeEffect: TimeEffect?) {
        if (hasEditData()) {
            editData!!.setTimeEffect(timeEffect)
            notifyDataChanged()
        }
    }

    @Synchronized
    fun updateVideoClip(context: Context, videoClipList: List<VideoEditModel>) {
        if (hasEditData()) {
            editData!!.setVideoClipList(videoClipList)
            saveAndNotify(context)
        }
    }

    @Synchronized
    fun updateOverlayList(overlayList: List<OverlayEditModel>) {
        if (hasEditData()) {
            editData?.overlayList = overlayList
            notifyDataChanged()
        }
    }

    @Synchronized
    fun updateTotalList(totalList: List<Total>) {
        if (hasEditData()) {
            editData?.totalList = totalList
            notifyDataChanged()
        }
    }

    @Synchronized
    fun updateMusicClip(musicClip: MusicEditModel) {
        if (hasEditData()) {
            editData!!.setMusicClip(musicClip)
            notifyDataChanged()
        }
    }

    @Synchronized
    fun updateHasEditFinished(context: Context, hasEditFinished: Boolean) {
        if (hasEditData()) {
            editData!!.setEditFinished(hasEditFinished)
            saveAndNotify(context)
        }
    }

    @Synchronized
    fun updateExportFilePath(context: Context, path: String?) {
        if (hasEditData()) {
            editData!!.setExportFilePath(path)
            saveAndNotify(context)
        }
    }

    @Synchronized
    fun updatePublishModel(context: Context, model: PublishModel?) {
        if (hasEditData()) {
            editData!!.setPublishModel(model)
            notifyDataChanged()
        }
    }

    /**
     * Passing false sets the idle state, not a failure state.
     */
    @Synchronized
    fun updatePublished(context: Context, published: Boolean) {
        if (hasEditData()) {
            // The draft model records publishing as its publish state.
            editData!!.publishState = if (published) VideoEditDataModel.DRAFT_STATE_PUBLISH_SUCCESS else VideoEditDataModel.DRAFT_STATE_IDLE
            notifyDataChanged()
        }
    }

    /**
     * fileId and videoUrl are stored only when a publish model exists, but the draft is saved and
     * observers are notified either way.
     */
    @Synchronized
    fun updateVideoUrl(context: Context, fileId: String, videoUrl: String) {
        if (hasEditData()) {
            if (editData!!.getPublishModel() != null) {
                editData!!.getPublishModel()!!.fileId = fileId
            }
            if (editData!!.getPublishModel() != null) {
                editData!!.getPublishModel()!!.videoUrl = videoUrl
            }
            saveAndNotify(context)
        }
    }

    @Synchronized
    fun updateCoverUrl(context: Context, coverUrl: String) {
        if (hasEditData()) {
            if (editData!!.getPublishModel() != null) {
                editData!!.getPublishModel()!!.coverUrl = coverUrl
            }
            saveAndNotify(context)
        }
    }

    @Synchronized
    fun updateMaxProgress(context: Context, maxProgress: Boolean) {
        if (hasEditData()) {
            editData!!.setMaxProgress(maxProgress)
            saveAndNotify(context)
        }
    }

    @Synchronized
    fun updateVideoType(context: Context, type: Int) {
        if (hasEditData()) {
            editData!!.setVideoType(type)
            saveAndNotify(context)
        }
    }

    /**
     * The cover index is always stored. The publish model's localCoverUrl changes only when the
     * index is below the clip count: with 3 clips, index 2 takes clip 2's path, while index 3
     * leaves the cover URL unchanged.
     */
    @Synchronized
    fun updateImageVideoCoverIndex(context: Context, index: Int) {
        if (hasEditData()) {
            editData!!.setImageVideoCoverIndex(index)
            val publishModel = editData!!.getPublishModel()
            if (publishModel != null) {
                if (editData!!.getEditModelVideoList().size > index) {
                    publishModel.localCoverUrl = editData!!.getEditModelVideoList()[index].path
                }
            }

            saveAndNotify(context)
        }
    }

    @Synchronized
    fun updateScene(context: Context, scene: Scene?) {
        if (hasEditData()) {
            editData?.scene = scene
            saveAndNotify(context)
        }
    }

    /**
     * Entries are keyed by position, and the map is created on first use. Writing the same
     * position twice keeps only the second model.
     */
    @Synchronized
    fun updateProtoModelArray(context: Context, position: Int, videoEditModel: VideoEditModel) {
        if (hasEditData()) {
            val protoVideoMap = editData!!.getProtoVideoMap() ?: HashMap()
            protoVideoMap[position] = videoEditModel
            editData!!.setProtoVideoMap(protoVideoMap)
            saveAndNotify(context)
        }
    }

    /**
     * A null map is replaced by an empty one, so after this call the map is never null. The draft
     * is saved even when the position was absent.
     */
    @Synchronized
    fun deleteFromPrimeProtoModelArray(context: Context, position: Int) {
        if (hasEditData()) {
            if (editData!!.getProtoVideoMap() == null) {
                editData!!.setProtoVideoMap(HashMap())
            }
            if (editData!!.getProtoVideoMap()!!.containsKey(position)) {
                editData!!.getProtoVideoMap()!!.remove(position)
            }
            saveAndNotify(context)
        }
    }

    @Synchronized
    fun updateAdvancedProtoVideoList(
        context: Context,
        coRecordVideoEditModelList: List<CoRecordVideoEditModel>?
    ) {
        if (hasEditData()) {
            editData!!.setAdvancedProtoVideoList(coRecordVideoEditModelList)
            saveAndNotify(context)
        }
    }

    @Synchronized
    fun updateCoRecordTrans(context: Context, trans: Int) {
        if (hasEditData()) {
            editData!!.setCoRecordTrans(trans)
            saveAndNotify(context)
        }
    }

    /**
     * Same keyed-overwrite rule as the video proto map, applied to music models.
     */
    @Synchronized
    fun updateProtoMusicArray(context: Context, position: Int, musicModel: MusicModel) {
        if (hasEditData()) {
            val protoMusicMap = editData!!.getProtoMusicMap() ?: HashMap()
            protoMusicMap[position] = musicModel
            editData!!.setProtoMusicMap(protoMusicMap)
            saveAndNotify(context)
        }
    }

    @Synchronized
    fun updateProtoStandardResolutionIndex(context: Context, index: Int) {
        if (hasEditData()) {
            editData!!.setStandardResolutionIndex(index)
            saveAndNotify(context)
        }
    }

    /**
     * Sets the map to null rather than emptying it; the next updateProtoModelArray call creates a
     * fresh map.
     */
    @Synchronized
    fun cleanProtoModelArray(context: Context) {
        if (hasEditData()) {
            editData!!.setProtoVideoMap(null)
            saveAndNotify(context)
        }
    }


    @Synchronized
    fun cleanProtoMusicArray(context: Context) {
        if (hasEditData()) {
            editData!!.setProtoMusicMap(null)
            saveAndNotify(context)
        }
    }

    /**
     * Removes only the internal auto-save file, not any manual draft folder, and also drops the
     * in-memory model. The result is whatever FileUtils.deleteFile reports.
     */
    fun deleteDraft(context: Context): Boolean {
        val dataDir = context.applicationContext.filesDir
        val videoEditDataDocumentName = "/VIDEO_EDIT_LIST.dat"
        val path = dataDir.absolutePath + videoEditDataDocumentName
        editData = null
        return FileUtils.deleteFile(path)
    }

    /**
     * Keeps the in-memory model, so the next saving update writes the file again.
     */
    fun deleteDraftWithoutModel(context: Context): Boolean {
        val dataDir = context.applicationContext.filesDir
        val videoEditDataDocumentName = "/VIDEO_EDIT_LIST.dat"
        val path = dataDir.absolutePath + videoEditDataDocumentName
        return FileUtils.deleteFile(path)
    }

    /**
     * Deletes the folder named dir under the per-user drafts base. getOrCreateDraftDir makes that
     * folder first if it is missing, so the delete always has a directory to target.
     */
    fun deleteDraft(context: Context, dir: String): Boolean {
        val dataDir = getOrCreateDraftDir(context, dir)
        editData = null
        return FileUtils.deleteDirectory(dataDir)
    }

    /**
     * The cast is to a nullable type, so a null result passes through, but a file holding some
     * other object type throws ClassCastException.
     */
    private fun readDraft(filePath: String): VideoEditDataModel? {
        return FileUtils.readSerObjectFromFile(filePath) as VideoEditDataModel?
    }

    /**
     * Reads back only the internal auto-save copy, never a folder made by a manual save.
     */
    fun getDraft(context: Context): VideoEditDataModel? {
        val dataDir = context.applicationContext.filesDir
        val videoEditDataDocumentName = "/VIDEO_EDIT_LIST.dat"
        val path = dataDir.toString() + videoEditDataDocumentName
        return readDraft(path)
    }

    /**
     * The return value tells only whether a model existed. The write's own outcome is ignored, so
     * true does not mean the file was written.
     */
    fun autoSaveVideoDraft(context: Context): Boolean {
        debug(VideoEditDataObservable::class.java, "auto save draft executed")
        if (!hasEditData()) {
            return false
        }
        val dataDir = context.applicationContext.filesDir
        val videoEditDataDocumentName = "/VIDEO_EDIT_LIST.dat"
        val path = dataDir.absolutePath + videoEditDataDocumentName
        FileUtils.writeSerObjectToFile(editData!!, path)
        return true
    }

    fun getDraftList(context: Context): List<VideoEditDataModel> {
        val list = arrayListOf<VideoEditDataModel>()
        // Walks the whole drafts tree recursively, keeping every file whose path ends in
        // /VIDEO_EDIT_LIST.dat. Files that read back as null are skipped.
        File(getDraftBaseDir(context)).walk()
                .filter { it.isFile }
                .filter { it.absolutePath.endsWith("/VIDEO_EDIT_LIST.dat") }
                .forEach { file ->
                    val draftModel = readDraft(file.absolutePath)
                    if (draftModel != null) {
                        list.add(draftModel)
                    }
                }
        // Sorts by VideoEditDataModel's natural ordering, which that class defines.
        list.sort()
        return list
    }

    /**
     * @return ドラフトの作成時間、編集データがなければ空文字列
     */
    fun manuallySaveVideoDraft(context: Context, callback: ((String?) -> Unit)?): String {
        // With no model, the callback is never invoked.
        if (editData == null) {
            return ""
        }
        editData!!.setEditFinished(true)
        // createTime is set only once. If it is 0, it becomes the current millis, say T; the
        // folder is <base>/T, and every later manual save of this model overwrites that same
        // folder.
        if (editData!!.createTime < 1) {
            editData!!.createTime = System.currentTimeMillis()
        }
        val dir = getOrCreateDraftDir(context, editData!!.createTime.toString())
        // lastModifyTime, unlike createTime, is refreshed on every manual save.
        editData!!.lastModifyTime = System.currentTimeMillis()
        val copySrcDir = dir
        val path = dir + "/VIDEO_EDIT_LIST.dat"
        async {
            // Locks the same monitor as the @Synchronized updates, so no update can interleave
            // with the save. Order matters here: the auto-save first writes the internal copy with
            // the original paths. copyMediaFilesTo then repoints the model's paths into the
            // folder, and the model is written there. The in-memory model keeps the new paths
            // afterwards.
            synchronized(this@VideoEditDataObservable) {
                if (autoSaveVideoDraft(context)) {
                    copyMediaFilesTo(copySrcDir)
                    FileUtils.writeSerObjectToFile(editData!!, path)
                    // createTime is read inside the lock, before switching to the UI thread, so
                    // the callback gets the value that was actually saved.
                    val savedCreateTime = editData!!.createTime.toString()
                    launch(UI) { callback?.invoke(savedCreateTime) }
                } else {
                    launchUI { callback?.invoke(null) }
                }
            }
        }
        // Returns right away, usually before the background copy and write have finished.
        return editData!!.createTime.toString()
    }

    /**
     *
     * @param createTime VideoEditDataModelが生成された時間
     * @return ドラフトフォルダのパス、createTime が空なら空文字列
     */
    private fun getOrCreateDraftDir(context: Context, createTime: String?): String {
        // A null or empty createTime returns an empty path and creates nothing. A failed mkdirs is
        // only logged, and the path is still returned.
        var path = StringBuilder()
        if (!createTime.isNullOrEmpty()) {
            path.append(File(getDraftBaseDir(context), createTime).absolutePath)
            val file = File(path.toString())
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    debug(VideoEditDataObservable::class.java, "can not mkdir")
                } else {
                    debug(VideoEditDataObservable::class.java, "mkdir normal")
                }
            }
        }
        return path.toString()
    }

    fun getDraftBaseDir(context: Context): String {
        // Drafts are separated by the current user id. External app storage is used when the SD
        // card is available and getExternalFilesDir returns a directory (that call creates it);
        // otherwise filesDir/Drafts/<userId> is used, which is not created here.
        val subDir = "Drafts/" + PassportUtils.getUserId()
        var path: File? = if (StorageUtils.isSdCardAvailable()) context.getExternalFilesDir(subDir) else null
        if (path == null) {
            path = File(context.filesDir.toString() + File.separator + subDir)
        }
        // For a fallback directory that does not exist yet, createNoMediaFile returns without
        // doing anything.
        createNoMediaFile(path)
        return path.absolutePath
    }

    private fun hasEditData(): Boolean {
        if (editData == null) {
            err(javaClass, "Edit Data model not set before updating")
            return false
        }
        return true
    }

    private fun notifyDataChanged() {
        // Observable.notifyObservers does nothing unless setChanged was called first, and it
        // clears that flag afterwards. Observers run on the calling thread while the lock is still
        // held.
        setChanged()
        notifyObservers(editData)
    }

    private fun saveAndNotify(context: Context) {
        // Observers hear of the change before the model is written to disk.
        notifyDataChanged()
        autoSaveVideoDraft(context)
    }

    /**
     * device on which content need not be indexed by media scanners
     */
    private fun createNoMediaFile(path: File?) {
        // Only an existing directory gets a .nomedia file. An IOException is printed and
        // swallowed, so draft saving continues without it.
        if (path == null || !path.isDirectory) {
            return
        }
        val noMediaFile = File(path.absolutePath + File.separator + ".nomedia")
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 編集終わったドラフトより、すべての元ファイルを、ドラフトフォルダディレクトリにコピー
     */
    private fun copyMediaFilesTo(path: String) {
        // Each copied file keeps only its last path segment under the folder: /sdcard/DCIM/a.mp4
        // with folder /x/Drafts/u/T becomes /x/Drafts/u/T/a.mp4, and the model path is rewritten
        // to match. Two sources that share a file name map to the same target, and the later copy
        // replaces the earlier one.
        val targetDir = path
        if (editData!!.getEditModelVideoList() != null) {
            for ((i, videoEditModel) in editData!!.getEditModelVideoList()!!.withIndex()) {
                val srcPath = videoEditModel.path
                val target = targetDir + File.separator + srcPath!!.substringAfterLast("/")
                copyFile(File(srcPath), File(target))
                editData!!.getEditModelVideoList()!![i].path = target
            }
        }

        // The pre-selected and post-selected music files are each copied, and their model paths
        // are rewritten to the folder copy.
        val preselectedMusic = editData!!.getPreselectedMusic()
        if (preselectedMusic != null) {
            val srcPath = preselectedMusic!!.path
            val target = targetDir + File.separator + srcPath.substringAfterLast("/")
            copyFile(File(srcPath), File(target))
            preselectedMusic.setPath(target)
        }

        val postSelectedMusic = editData!!.getPostSelectedMusic()
        if (postSelectedMusic != null) {
            val srcPath = postSelectedMusic!!.path
            val target = targetDir + File.separator + srcPath.substringAfterLast("/")
            copyFile(File(srcPath), File(target))
            postSelectedMusic.setPath(target)
        }

        val videoClipList = editData!!.getVideoClipList()
        if (videoClipList != null && videoClipList.isNotEmpty()) {
            for (editModel in videoClipList) {
                val videoPath = editModel.path
                val target = targetDir + File.separator + videoPath!!.substringAfterLast("/")
                editModel.path = target
            }
        }

        // the music clip is left where it is
        if (editData!!.getMusicClip() != null) {
        }

        // Reverse-playback clips of the time effect are copied only when the list is non-empty.
        val timeEffect = editData!!.getTimeEffect()
        if (timeEffect != null && timeEffect!!.reverseModelList.isNotEmpty()) {
            for (editModel in timeEffect!!.reverseModelList) {
                val videoPath = editModel.path
                val target = targetDir + File.separator + videoPath!!.substringAfterLast("/")
                copyFile(File(videoPath), File(target))
                editModel.path = target
            }

        }

        // An empty or null export path is skipped.
        val exportFilePath = editData!!.getExportFilePath()
        if (!TextUtils.isEmpty(exportFilePath)) {
            val target = targetDir + File.separator + exportFilePath!!.substringAfterLast("/")
            copyFile(File(exportFilePath!!), File(target))
            editData!!.setExportFilePath(target)
        }

        val protoVideoMap = editData!!.getProtoVideoMap()
        if (protoVideoMap != null) {
            // Assigning to a key that already exists replaces a value without a structural change,
            // so this loop does not trigger ConcurrentModificationException.
            for ((key, value) in protoVideoMap) {
                val videoPath = value.path
                val target = targetDir + File.separator + videoPath!!.substringAfterLast("/")
                copyFile(File(videoPath), File(target))
                value.path = target
                editData!!.getProtoVideoMap()!![key] = value
            }
        }

        val protoMusicMap = editData!!.getProtoMusicMap()
        if (protoMusicMap != null) {
            for ((key, value) in protoMusicMap) {
                val musicModelPath = value.musicPath
                val target = targetDir + File.separator + musicModelPath!!.substringAfterLast("/")
                copyFile(File(musicModelPath!!), File(target))
                value.musicPath = target
                editData!!.getProtoMusicMap()!![key] = value
            }
        }

        // Each co-record entry's inner video model is copied and repointed in the same way.
        val coRecordVideoEditModelList = editData!!.getAdvancedProtoVideoList()
        if (coRecordVideoEditModelList != null) {
            for (recordVideoEditModel in coRecordVideoEditModelList) {
                val videoEditModel = recordVideoEditModel.model
                val target = targetDir + File.separator + videoEditModel?.path?.substringAfterLast("/")
                copyFile(File(videoEditModel?.path), File(target))
                videoEditModel?.path = target
            }
        }

        val publishModel = editData!!.getPublishModel()
        if (publishModel != null) {
            // The local cover and local video of the publish model are handled independently; each
            // is copied only when non-empty.
            if (!TextUtils.isEmpty(publishModel!!.localCoverUrl)) {
                val target = targetDir + File.separator + publishModel!!.localCoverUrl!!.substringAfterLast("/")
                copyFile(File(publishModel!!.localCoverUrl), File(target))
                publishModel!!.localCoverUrl = target
            }
            if (!TextUtils.isEmpty(publishModel!!.localVideoUrl)) {
                val target = targetDir + File.separator + publishModel!!.localVideoUrl!!.substringAfterLast("/")
                copyFile(File(publishModel!!.localVideoUrl), File(target))
                publishModel!!.localVideoUrl = target
            }
        }
    }

    private fun copyFile(src: File, targetFile: File) {
        val srcFile = src
        val targetFile = targetFile
        // Returning when source and target are the same matters, because opening a
        // FileOutputStream truncates the file and would empty the source before it is read.
        if (srcFile.absolutePath == targetFile.absolutePath) {
            return
        }
        var src: FileChannel? = null
        var target: FileChannel? = null
        try {
            src = FileInputStream(srcFile).getChannel()
            target = FileOutputStream(targetFile).getChannel()
            // A single transferFrom call copies from offset 0 up to the source size.
            target?.transferFrom(src, 0, src!!.size())
        } catch (e: IOException) {
            // The failure is logged and swallowed, so the caller still rewrites the model path to
            // the target.
            warn(javaClass, "copy files failed", e)
        } finally {
            // Both channels are closed whether the copy succeeded or failed.
            src?.close()
            target?.close()
        }
    }
}
