/*
 * Keeps one in-memory video edit draft per process, lets edit screens change its fields, and
 * persists it to disk. Most setters take the instance lock and need a model installed by
 * setEditData. Each changes one field, then calls saveDraft, which notifies Observable subscribers
 * with the model and rewrites the single autosave file VIDEO_EDIT_LIST.dat in the app's files
 * directory. The effect setters only notify and setNlePublishInfo does neither, so their changes
 * reach disk with the next saving call. saveDraftWithCallback turns the current model into a named
 * draft: it copies referenced media into a per-user, per-creation-time directory, rewrites paths
 * and writes the model there, where loadAllDrafts and the update methods later find it.
 */
package com.iqiyi.pizza.cache2

import android.content.Context
import android.text.TextUtils
import com.iqiyi.pizza.data.model.CoRecordVideoEditModel
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.OverlayEditModel
import com.iqiyi.pizza.data.model.PublishModel
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.VideoEditDataModel
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.data.model.VideoEditPublishInfoModel
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel
import com.iqiyi.share.sdk.videoedit.model.Total
import com.iqiyi.share.sdk.videoedit.model.TimeEffect
import com.iqiyi.share.sdk.videoedit.model.VisualEffect
import com.iqiyi.pizza.util2.StorageUtils
import com.iqiyi.pizza.util.launchWithContext
import java.io.File
import java.io.IOException
import java.util.Observable
import passport.core.PassportUtils

/**
 * Observers registered on the singleton receive the current VideoEditDataModel as the argument of
 * each notification.
 */
class VideoEditDraftManager : Observable() {
    companion object {
        /**
         * Volatile so a thread that sees a non-null INSTANCE outside the lock also sees the fully
         * constructed object.
         */
        @Volatile private var INSTANCE: VideoEditDraftManager? = null

        /**
         * Double-checked locking: the unlocked check skips synchronization once created, and the
         * locked re-check stops two racing threads from both constructing an instance.
         */
        fun getInstance(): VideoEditDraftManager {
            if (INSTANCE == null) {
                synchronized(VideoEditDraftManager::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = VideoEditDraftManager()
                    }
                }
            }
            return INSTANCE!!
        }

        /** The property form some callers use. */
        val instance: VideoEditDraftManager
            /**
             * Java callers see this getter as instanceOf(), because a plain getter would also be
             * named getInstance() and clash with the method above.
             */
            @JvmName("instanceOf") get() = getInstance()
    }

    /**
     * The draft being edited; null until setEditData, and reset to null by discardEditData and the
     * delete methods. Every setter is a no-op while it is null.
     */
    private var editDataModel: VideoEditDataModel? = null

    /**
     * Returns the per-user root holding every named draft: Drafts/<user id> under the external app
     * files dir when the SD card is available, else under the internal filesDir.
     */
    fun getDraftDir(context: Context): String {
        val draftDir = "Drafts/" + PassportUtils.getUserId()

        // getExternalFilesDir can return null, for example when storage is unmounted, which falls
        // through to the internal path below.
        var f: File? = if (StorageUtils.isSdCardAvailable()) {
            //sd 卡路径
            context.getExternalFilesDir(draftDir)
        } else {
            null
        }
        //内部存储空间
        if (f == null) f = File(context.filesDir.toString() + File.separator + draftDir)

        // Only acts on an existing directory; the internal fallback is not created here, so
        // .nomedia appears there only after a later mkdirs in getDraftDirectory has created it.
        ensureNoMediaFile(f)

        return f.absolutePath
    }

    /**
     * Maps a creation timestamp to <draft root>/<timestamp>, creating it if missing; a failed
     * mkdirs is only logged and the path is still returned, so later writes there can fail.
     */
    private fun getDraftDirectory(context: Context, createTimeStamp: String?): String {
        // Null or empty yields the empty string; deleteDraftDirectory passes that straight to
        // deleteFolder, while the other callers return before reaching here.
        return if (createTimeStamp == null || createTimeStamp.isEmpty()) "" else {
            val directory = File(getDraftDir(context), createTimeStamp).absolutePath

            val f = File(directory)

            if (!f.exists()) {
                if (!f.mkdirs()) {
                    Logger2.debug(this.javaClass, "can not mkdir")
                } else {
                    Logger2.debug(this.javaClass, "mkdir normal")
                }
            }

            directory
        }
    }

    private fun loadDraftFromPath(path: String): VideoEditDataModel? {
        // Anything read that is not a VideoEditDataModel becomes null.
        return MediaFileUtils.readObject(path) as? VideoEditDataModel
    }

    /**
     * Reads the file written by autoSaveDraft; the result is not installed as the current model,
     * so callers must pass it to setEditData to resume editing it.
     */
    fun loadDefaultDraft(context: Context): VideoEditDataModel? {
        val path = context.applicationContext.filesDir.toString() + "/" + "VIDEO_EDIT_LIST.dat"
        return loadDraftFromPath(path)
    }

    fun deleteDefaultDraftFile(context: Context): Boolean {
        val path = context.applicationContext.filesDir.absolutePath + "/" + "VIDEO_EDIT_LIST.dat"
        // Clearing the model first means a setter called afterwards cannot write the autosave file
        // back.
        editDataModel = null
        return MediaFileUtils.deletePath(path)
    }

    /**
     * dir is a creation timestamp resolved through getDraftDirectory; unlike deleteDraftIfExists
     * this also drops the in-memory model, whichever draft it belongs to.
     */
    fun deleteDraftDirectory(context: Context, dir: String): Boolean {
        val path = getDraftDirectory(context, dir)
        editDataModel = null
        return MediaFileUtils.deleteFolder(path)
    }

    /**
     * Returns false without touching disk for a missing timestamp; otherwise returns
     * deleteFolder's result and leaves the in-memory model alone.
     */
    fun deleteDraftIfExists(context: Context, createTimeStamp: String?): Boolean {
        return if (createTimeStamp == null || createTimeStamp.isEmpty()) {
            false
        } else {
            val path = getDraftDirectory(context, createTimeStamp)
            MediaFileUtils.deleteFolder(path)
        }
    }

    /**
     * Edits a named draft on disk, not the in-memory model: reads <draft
     * root>/<timestamp>/VIDEO_EDIT_LIST.dat, sets publishState and writes it back. Nothing is
     * written if the file does not load, though getDraftDirectory still creates the directory.
     */
    fun updatePublishState(context: Context, createTimeStamp: String?, newState: Int) {
        if (createTimeStamp == null || createTimeStamp.isEmpty()) return

        val path = getDraftDirectory(context, createTimeStamp) + "/" + "VIDEO_EDIT_LIST.dat"

        val editData = loadDraftFromPath(path)

        editData?.run {
            publishState = newState
            MediaFileUtils.writeObject(this, path)
        }
    }

    /**
     * Same read-modify-write as updatePublishState, applied to the exported video path of a named
     * draft.
     */
    fun updateExportFilePath(context: Context, createTimeStamp: String?, videoUrl: String) {
        if (createTimeStamp == null || createTimeStamp.isEmpty()) return

        val path = getDraftDirectory(context, createTimeStamp) + "/" + "VIDEO_EDIT_LIST.dat"

        val editData = loadDraftFromPath(path)

        editData?.run {
            exportFilePath = videoUrl
            MediaFileUtils.writeObject(this, path)
        }

    }

    /**
     * java.util.Observable delivers notifyObservers only after setChanged, so both calls are
     * needed for observers to hear anything.
     */
    private fun notifyDraftChanged() {
        setChanged()
        notifyObservers(editDataModel)
    }

    fun getEditDataModel(): VideoEditDataModel? {
        return editDataModel
    }

    /**
     * Guard used by the setters and autoSaveDraft; logs and returns false when no draft has been
     * installed.
     */
    private fun checkEditDataSet(): Boolean {
        if (editDataModel == null) {
            Logger2.error(this.javaClass, "Edit Data model not set before updating")
            return false
        }
        return true
    }

    /**
     * Observers are notified before the write, so they see the new value even if the autosave
     * write then fails.
     */
    private fun saveDraft(context: Context) {
        notifyDraftChanged()
        autoSaveDraft(context)
    }

    /*
     * The names the edit screens of another version call the members below by.
     */
    fun getDraft(): VideoEditDataModel? = getEditDataModel()

    /**
     * These alias members forward unchanged to the methods they name, so all behaviour lives in
     * the targets.
     */
    val editData: VideoEditDataModel?
        get() = getEditDataModel()

    fun peekEditData(): VideoEditDataModel? = getEditDataModel()

    /**
     * Returns a fresh read of the autosave file, not the in-memory model.
     */
    fun getTempDraft(context: Context): VideoEditDataModel? = loadDefaultDraft(context)

    fun clearDraft(context: Context) = clearEditData(context)

    fun clearLocalVideoDraft(context: Context) = discardEditData(context)

    fun saveVolumes(context: Context, originalSoundVolume: Int, musicVolume: Int) = setVolumes(context, originalSoundVolume, musicVolume)

    fun saveMusic(context: Context, musicModel: MusicEditModel?) = setPostSelectedMusic(context, musicModel)

    fun saveFilterIndex(context: Context, index: Int) = setSelectedFilterIndex(context, index)

    fun setSelectedCoverIndex(context: Context, index: Int) = setCoverIndex(context, index)

    /**
     * Drops the model and deletes the autosave file, so neither this session nor loadDefaultDraft
     * can resume it; named drafts are untouched.
     */
    @Synchronized
    fun discardEditData(context: Context) {
        editDataModel = null
        deleteDefaultDraftFile(context)
    }

    /**
     * Installs the given model as the current draft and immediately notifies and autosaves it.
     */
    @Synchronized
    fun setEditData(context: Context, editModel: VideoEditDataModel) {
        editDataModel = editModel
        saveDraft(context)
    }

    /**
     * Resets music, filter, effects, overlays, volumes (to 100), export path and publish model in
     * memory only: nothing is notified or autosaved, and nothing happens without a model. Lists
     * are cleared in place, so any holder of the same list objects sees them emptied.
     */
    @Synchronized
    fun clearEditData(context: Context) {
        editDataModel?.postSelectedMusic = null
        editDataModel?.selectedFilterIndex = 0
        editDataModel?.visualEffects?.clear()
        editDataModel?.timeEffect = null
        editDataModel?.overlayList?.clear()
        editDataModel?.totalList?.clear()
        editDataModel?.musicVolume = 100
        editDataModel?.originalSoundVolume = 100
        editDataModel?.exportFilePath = null
        editDataModel?.publishModel = null
    }

    @Synchronized
    fun setEditModelVideoList(context: Context, list: List<VideoEditModel>?) {
        // A null list is ignored rather than clearing the stored one.
        if (list == null) return
        if (!checkEditDataSet()) return

        editDataModel!!.editModelVideoList = list

        saveDraft(context)
    }

    @Synchronized
    fun setVideoClipList(context: Context, videoClipList: List<VideoEditModel>) {
        if (!checkEditDataSet()) return

        editDataModel!!.videoClipList = videoClipList

        saveDraft(context)
    }

    @Synchronized
    fun addPropsId(context: Context, propsId: Long) {
        if (!checkEditDataSet()) return

        // The list is created lazily so the first id can be appended.
        if (editDataModel!!.propsIdList == null) {
            editDataModel!!.propsIdList = mutableListOf()
        }

        editDataModel!!.propsIdList.add(propsId)

        saveDraft(context)
    }

    @Synchronized
    fun removeLastPropsId(context: Context) {
        if (!checkEditDataSet()) return

        // Saves only when an id was removed; an empty list leaves the autosave file untouched.
        if (!editDataModel!!.propsIdList.isEmpty()) {
            editDataModel!!.propsIdList.removeAt(editDataModel!!.propsIdList.size - 1)

            saveDraft(context)
        }
    }

    @Synchronized
    fun setPropsIdList(context: Context, propIdList: MutableList<Long>) {
        if (!checkEditDataSet()) return

        editDataModel!!.propsIdList = propIdList

        saveDraft(context)
    }

    @Synchronized
    fun setExportFilePath(context: Context, exportFilePath: String?) {
        if (!checkEditDataSet()) return

        editDataModel!!.exportFilePath = exportFilePath

        saveDraft(context)
    }

    @Synchronized
    fun setCoverIndex(context: Context, imageVideoCoverIndex: Int) {
        if (!checkEditDataSet()) return

        editDataModel!!.imageVideoCoverIndex = imageVideoCoverIndex

        // Also points the publish cover at the chosen clip when the index is in range: with three
        // clips, index 2 uses clip 2's path, while index 3 only stores the index and keeps the old
        // cover.
        if (editDataModel!!.publishModel != null && editDataModel!!.editModelVideoList.size > imageVideoCoverIndex) {
            editDataModel!!.publishModel.localCoverUrl = editDataModel!!.editModelVideoList[imageVideoCoverIndex].path
        }

        saveDraft(context)
    }

    @Synchronized
    fun setStandardResolutionIndex(context: Context, standardResolutionIndex: Int) {
        if (!checkEditDataSet()) return

        editDataModel!!.standardResolutionIndex = standardResolutionIndex

        saveDraft(context)
    }

    @Synchronized
    fun setMaxProgress(context: Context, maxProgress: Boolean) {
        if (!checkEditDataSet()) return

        editDataModel!!.setMaxProgress(maxProgress)

        saveDraft(context)
    }

    @Synchronized
    fun setPreselectedMusic(context: Context, music: MusicEditModel) {
        if (!checkEditDataSet()) return

        editDataModel!!.preselectedMusic = music

        saveDraft(context)
    }

    @Synchronized
    fun setSelectedFilterIndex(context: Context, index: Int) {
        if (!checkEditDataSet()) return

        editDataModel!!.selectedFilterIndex = index

        saveDraft(context)
    }

    @Synchronized
    fun setPostSelectedMusic(context: Context, musicModel: MusicEditModel?) {
        if (!checkEditDataSet()) return

        editDataModel!!.postSelectedMusic = musicModel

        saveDraft(context)
    }

    @Synchronized
    fun setVolumes(context: Context, originalSoundVolume: Int, musicVolume: Int) {
        if (!checkEditDataSet()) return

        editDataModel!!.originalSoundVolume = originalSoundVolume
        editDataModel!!.musicVolume = musicVolume

        saveDraft(context)
    }

    @Synchronized
    fun setCoRecordTrans(context: Context, coRecordTrans: Int) {
        if (!checkEditDataSet()) return

        editDataModel!!.coRecordTrans = coRecordTrans

        saveDraft(context)
    }

    /**
     * The four effect setters below notify observers but do not autosave; the change reaches
     * VIDEO_EDIT_LIST.dat only when a saving setter or autoSaveDraft runs later.
     */
    @Synchronized
    fun setVisualEffects(visualEffectList: List<VisualEffect>) {
        if (!checkEditDataSet()) return

        editDataModel!!.visualEffects = visualEffectList

        notifyDraftChanged()
    }

    @Synchronized
    fun setTimeEffect(timeEffect: TimeEffect?) {
        if (!checkEditDataSet()) return

        editDataModel!!.timeEffect = timeEffect

        notifyDraftChanged()
    }

    @Synchronized
    fun setOverlayList(overlayList: List<OverlayEditModel>) {
        if (!checkEditDataSet()) return

        editDataModel?.overlayList = overlayList

        notifyDraftChanged()
    }

    @Synchronized
    fun setTotalList(totalList: List<Total>) {
        if (!checkEditDataSet()) return

        editDataModel?.totalList = totalList

        notifyDraftChanged()
    }

    @Synchronized
    fun setEditFinished(context: Context, editFinished: Boolean) {
        if (!checkEditDataSet()) return

        editDataModel!!.setEditFinished(editFinished)

        saveDraft(context)
    }

    @Synchronized
    fun setPublishState(context: Context, publishState: Int) {
        if (!checkEditDataSet()) return

        editDataModel!!.publishState = publishState

        saveDraft(context)
    }

    @Synchronized
    fun setPublishModel(context: Context, publishModel: PublishModel?) {
        if (!checkEditDataSet()) return

        editDataModel!!.publishModel = publishModel

        saveDraft(context)
    }

    @Synchronized
    fun setScene(context: Context, scene: Scene?) {
        if (!checkEditDataSet()) return

        editDataModel!!.scene = scene

        saveDraft(context)
    }

    @Synchronized
    fun putProtoVideo(context: Context, index: Int, videoEditModel: VideoEditModel) {
        if (!checkEditDataSet()) return

        // Reuses the existing map or creates one, then stores the clip under index, replacing any
        // clip already there.
        editDataModel!!.protoVideoMap = (editDataModel!!.protoVideoMap ?: HashMap())
                .apply {
                    put(index, videoEditModel)
                }

        saveDraft(context)
    }

    @Synchronized
    fun removeProtoVideo(context: Context, index: Int) {
        if (!checkEditDataSet()) return

        // A missing map is created empty, so the draft is still saved even when there was nothing
        // to remove.
        if (editDataModel!!.protoVideoMap == null) {
            editDataModel!!.protoVideoMap = HashMap()
        }

        if (editDataModel!!.protoVideoMap.containsKey(index)) {
            editDataModel!!.protoVideoMap.remove(index)
        }

        saveDraft(context)
    }

    @Synchronized
    fun setAdvancedProtoVideoList(context: Context, proto: List<CoRecordVideoEditModel>?) {
        if (!checkEditDataSet()) return

        editDataModel!!.advancedProtoVideoList = proto

        saveDraft(context)
    }

    @Synchronized
    fun putProtoMusic(context: Context, index: Int, musicModel: MusicModel) {
        if (!checkEditDataSet()) return

        // Same create-or-reuse pattern as putProtoVideo, keyed by index.
        editDataModel!!.protoMusicMap = (editDataModel!!.protoMusicMap ?: HashMap())
                .apply {
                    put(index, musicModel)
                }

        saveDraft(context)
    }

    /**
     * Not synchronized and neither notifies nor autosaves; each call replaces any earlier info
     * object. copyAllMediaTo later copies the nleDraftPath file into the named draft.
     */
    fun setNlePublishInfo(path: String, width: Int, height: Int, bitRate: Int) {
        if (!checkEditDataSet()) return

        editDataModel?.videoEditInfo = VideoEditPublishInfoModel().apply {
            nleDraftPath = path
            videoWidth = width
            videoHeight = height
            videoBitrate = bitRate
        }
    }

    /**
     * Walks the user's draft root recursively and loads every VIDEO_EDIT_LIST.dat; files that do
     * not load as a model are skipped.
     */
    fun loadAllDrafts(context: Context): List<VideoEditDataModel> {
        val drafts = mutableListOf<VideoEditDataModel>()

        File(getDraftDir(context))
                .walk()
                .filter { it.isFile }
                .filter { it.name == "VIDEO_EDIT_LIST.dat" }
                .forEach {
                    loadDraftFromPath(it.absolutePath)?.let { drafts.add(it) }
                }

        // Returned in the reverse of the order walk() visited them, not sorted by any model field.
        drafts.reverse()
        return drafts
    }

    /**
     * Writes the whole current model to the autosave file in the internal filesDir regardless of
     * SD card state; false means no model was set and nothing was written.
     */
    fun autoSaveDraft(context: Context): Boolean {
        Logger2.debug(this.javaClass, "auto save draft executed")
        if (!checkEditDataSet()) return false

        var draftFilePath = context.applicationContext.filesDir.absolutePath

        draftFilePath += "/VIDEO_EDIT_LIST.dat"

        MediaFileUtils.writeObject(editDataModel!!, draftFilePath)

        return true
    }

    /**
     * 将草稿数据保存至本地，并通过回调通知调用方
     *
     * @return 草稿创建时间戳的字符串，没有编辑数据时返回空字符串
     */
    fun saveDraftWithCallback(context: Context, callback: ((String) -> Unit)?): String {
        // With no model the empty string is returned and the callback is never invoked.
        if (editDataModel == null) {
            return ""
        }
        editDataModel!!.setEditFinished(true)

        /**
         * 给编辑数据加上当前的时间戳，作为创建时间和修改时间
         */
        val createTime: String
        // A createTime below 1 marks a draft never saved by name, so it gets the current time; an
        // existing value is kept, so resaving reuses and overwrites the same directory. For
        // createTime 1234 the file becomes <draft root>/1234/VIDEO_EDIT_LIST.dat.
        if (editDataModel!!.createTime < 1) {
            editDataModel!!.createTime = System.currentTimeMillis()
            // createTime holds the directory path returned by getDraftDirectory, not the
            // timestamp.
            createTime = getDraftDirectory(context, editDataModel!!.createTime.toString())
        } else {
            createTime = getDraftDirectory(context, editDataModel!!.createTime.toString())
        }
        editDataModel!!.lastModifyTime = System.currentTimeMillis()

        /**
         * 将整个编辑数据保存至本地
         */
        val destFilePath = createTime + "/VIDEO_EDIT_LIST.dat"

        // Captured so the block below works on this model even if another is installed before the
        // block runs.
        val model = editDataModel!!
        // The callback receives the full path of the written file, while the method returns the
        // timestamp; it runs after the lock is released and is not reached if the copy or write
        // throws.
        launchWithContext {
            // Same monitor as the @Synchronized setters, so none of them interleaves with the
            // copy. copyAllMediaTo reads editDataModel, hence the temporary swap, and finally
            // restores the model that was current when the block started.
            synchronized(this@VideoEditDraftManager) {
                val current = editDataModel
                editDataModel = model
                try {
                    copyAllMediaTo(createTime)

                    MediaFileUtils.writeObject(model, destFilePath)
                } finally {
                    editDataModel = current
                }
            }

            /**
             * 调用回调函数通知调用方
             */
            callback?.invoke(destFilePath)
        }

        // Returns the timestamp that callers pass as createTimeStamp to the delete and update
        // methods.
        return editDataModel!!.createTime.toString()
    }

    /**
     * Copy all medias(new added draft medias) to sub directory of app's private directory.
     */
    internal fun copyAllMediaTo(draftDirectory: String) {
        // Each media file is copied into draftDirectory under its last path segment and the
        // model's path is rewritten to the copy: /x/y/clip.mp4 with directory D becomes
        // D/clip.mp4.
        val videoList = editDataModel!!.editModelVideoList
        videoList?.forEachIndexed { index, videoEditModel ->
            val newPath = draftDirectory + File.separator + videoEditModel.path?.substringAfterLast("/")
            MediaFileUtils.copyFile(File(videoEditModel.path), File(newPath))
            editDataModel!!.editModelVideoList[index].path = newPath
        }

        if (editDataModel!!.preselectedMusic != null) {
            val newPath = draftDirectory + File.separator + editDataModel!!.preselectedMusic.path.substringAfterLast("/")
            MediaFileUtils.copyFile(File(editDataModel!!.preselectedMusic.path), File(newPath))
            editDataModel!!.preselectedMusic.path = newPath
        }

        if (editDataModel!!.postSelectedMusic != null) {
            val newPath = draftDirectory + File.separator + editDataModel!!.postSelectedMusic.path.substringAfterLast("/")
            MediaFileUtils.copyFile(File(editDataModel!!.postSelectedMusic.path), File(newPath))
            editDataModel!!.postSelectedMusic.path = newPath
        }

        // Clip paths are only rewritten to the draft directory; no file is copied for them here.
        if (editDataModel!!.videoClipList != null && editDataModel!!.videoClipList.isNotEmpty()) {
            editDataModel!!.videoClipList.forEachIndexed { index, v ->
                editDataModel!!.videoClipList[index].path = draftDirectory + File.separator + v.path?.substringAfterLast("/")
            }
        }

        if (editDataModel!!.musicClip != null) {
            // TODO 检查是否需要拷贝素材文件
        }

        if (editDataModel!!.timeEffect != null) {
            if (editDataModel!!.timeEffect.reverseModelList.isNotEmpty()) {
                val reverseModelList = editDataModel!!.timeEffect.reverseModelList
                reverseModelList.forEachIndexed { index, reverseModel ->
                    val newPath = draftDirectory + File.separator + reverseModel.path?.substringAfterLast("/")
                    MediaFileUtils.copyFile(File(reverseModel.path), File(newPath))
                    editDataModel!!.timeEffect.reverseModelList[index].path = newPath
                }
            }
        }

        // The exported video is copied only when a path is set.
        val exportPath = editDataModel!!.exportFilePath
        if (!exportPath.isNullOrEmpty()) {
            val path = draftDirectory + File.separator + exportPath.substringAfterLast("/")
            MediaFileUtils.copyFile(File(exportPath), File(path))
            editDataModel!!.exportFilePath = path
        }

        val coverUrl = editDataModel!!.publishModel?.localCoverUrl
        if (!coverUrl.isNullOrEmpty()) {
            val coverPath = draftDirectory + File.separator + coverUrl.substringAfterLast("/")
            MediaFileUtils.copyFile(File(coverUrl), File(coverPath))
            editDataModel!!.publishModel.localCoverUrl = coverPath
        }

        // Each prototype clip is copied and its path updated on the same object; the put stores
        // that same value back under its key.
        editDataModel!!.protoVideoMap?.forEach { (key, value) ->
            val protoPath = draftDirectory + File.separator + value.path?.substringAfterLast("/")
            MediaFileUtils.copyFile(File(value.path), File(protoPath))
            value.path = protoPath
            editDataModel!!.protoVideoMap[key] = value
        }

        // Prototype music keeps its file in musicPath rather than path.
        editDataModel!!.protoMusicMap?.forEach { (key, value) ->
            val musicPath = draftDirectory + File.separator + value.musicPath?.substringAfterLast("/")
            MediaFileUtils.copyFile(File(value.musicPath), File(musicPath))
            value.musicPath = musicPath
            editDataModel!!.protoMusicMap[key] = value
        }

        editDataModel!!.advancedProtoVideoList?.forEach {
            val protoVideoClipPath = draftDirectory + File.separator + it.model?.path?.substringAfterLast("/")
            MediaFileUtils.copyFile(File(it.model?.path), File(protoVideoClipPath))
            it.model?.path = protoVideoClipPath
        }

        // The cover may already have been moved by the block above; localVideoUrl is copied and
        // rewritten the same way.
        editDataModel!!.publishModel?.run {
            if (!TextUtils.isEmpty(localCoverUrl)) {
                val newPath = draftDirectory + File.separator + localCoverUrl.substringAfterLast("/")
                MediaFileUtils.copyFile(File(localCoverUrl), File(newPath))
                localCoverUrl = newPath
            }

            if (!TextUtils.isEmpty(localVideoUrl)) {
                val newPath = draftDirectory + File.separator + localVideoUrl.substringAfterLast("/")
                MediaFileUtils.copyFile(File(localVideoUrl), File(newPath))
                localVideoUrl = newPath
            }
        }

        // The NLE draft file is copied to a file named "draft" in the directory; nleDraftPath
        // itself keeps the original location.
        editDataModel!!.videoEditInfo?.run {
            val destPath = draftDirectory + File.separator + "draft"
            MediaFileUtils.copyFile(File(nleDraftPath), File(destPath))
        }
    }

    /**
     * Creates an empty .nomedia file so Android's media scanner leaves draft media out of
     * galleries; a failed create is printed and otherwise ignored.
     */
    private fun ensureNoMediaFile(dir: File?) {
        if (dir != null && dir.isDirectory) {
            val file = File(dir.absolutePath + File.separator + ".nomedia")
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }
}
