/*
 * Holds camera-screen state as LiveData: filter index, camera id, sticker categories and whether
 * the current episode's sticker path is empty. Construction creates a fresh recording directory
 * under the movies directory, named by a UUID without dashes, and nextFilePath names each output
 * file inside it by the episode's fileId. requestStickers is skipped once stickersLoaded is true,
 * which StickerRequestCallback sets on success. That callback then calls parseStickersFromServer,
 * which saves the categories and loads each category's stickers through StickerRepo.
 */
package com.iqiyi.pizza.scene

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.local.db.entities.StickerType
import com.iqiyi.pizza.data.model.StickerTypeDetail
import com.iqiyi.pizza.player.core.PlayerRepo
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.repository.StickerRepo
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.ensureDirectory
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.NetworkUtils2
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlin.jvm.internal.Ref

class CameraViewModel2 @Throws(IOException::class) constructor() : ViewController() {
    /**
     * Each non-null assignment republishes whether its sticker path is null or empty; assigning
     * null leaves stickerLocalPathEmpty unchanged.
     */
    var protoEpisode: ProtoEpisode? = null
        set(h) {
            field = h
            h?.let {
                stickerLocalPathEmpty.value = it.protoItem.stickerLocalPath.isNullOrEmpty()
            }
        }

    var filterIndexData: MutableLiveData<Int> = MutableLiveData()
    val stickerData: MutableLiveData<Pair<ArrayList<String>, HashMap<String, List<Sticker>>>> = MutableLiveData<Pair<ArrayList<String>, HashMap<String, List<Sticker>>>>()
    val stickerLocalPathEmpty: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private val cameraIdData: MutableLiveData<Int> = MutableLiveData<Int>()

    /**
     * 拍摄视频存放目录
     */
    private val videoDir: String

    internal var stickersLoaded: Boolean = false

    init {
        filterIndexData.value = 0 // default is 0
        // A UUID's 36 characters lose their four dashes here, leaving a 32-character directory
        // name.
        val uniqueName = UUID.randomUUID().toString().filter { it != '-' }
        videoDir = "${AppDirectories.getMoviesDir(PlayerRepo.application)}/$uniqueName"
        Logger2.debug(videoDir.javaClass, "videoDir: $videoDir")
        MediaFileUtils.createDirectory(videoDir)
        File(videoDir).ensureDirectory()
    }

    /**
     * Every read reloads the value from PrefSettings.CAMERA_LAST_ID, so this getter overwrites the
     * LiveData with the stored id before returning it.
     */
    val observableCameraId: MutableLiveData<Int>
        get() {
            cameraIdData.value = PrefSettings.CAMERA_LAST_ID
            Logger2.debug(CameraViewModel2::class.java, "observableCameraId, get: ${cameraIdData.value}")
            return cameraIdData
        }

    /**
     * 获取下一个文件的完整路径
     */
    val nextFilePath: String
        get() {
            // With no episode, item or fileId this falls back to 0, giving the path videoDir/0.
            val fileId = protoEpisode?.protoItem?.fileId ?: 0
            return File(videoDir, fileId.toString()).absolutePath
        }

    fun requestStickers(context: Context) {
        // A network type of 0 skips the request.
        if (!stickersLoaded && NetworkUtils2.getNetworkType(context) != 0) {
            PizzaManager.fetchStickerTypes(StickerRequestCallback(this, context))
        }
    }

    internal fun parseStickersFromServer(
            list: List<StickerTypeDetail>?,
            callback: (categories: List<StickerType>, stickers: HashMap<String, List<Sticker>>) -> Unit
    ) {
        Logger2.info(CameraViewModel2::class.java, "parseStickersFromServer")
        val result: HashMap<String, List<Sticker>> = hashMapOf()
        // Null or empty input returns here, so no categories are saved and callback is never
        // invoked.
        if (list == null || list.isEmpty()) {
            return
        }

        val stickerTypes: MutableList<StickerType> = mutableListOf()
        // A shared counter numbers categories 0, 1, 2 in list order and is handed to each
        // StickerSyncCallback; three details leave it at 3.
        val id = Ref.LongRef()
        id.element = 0L
        list.forEach { detail: StickerTypeDetail ->
            stickerTypes.add(StickerType(id.element++, detail.typeIndex, detail.chineseName))
            val resultList = detail.resultList
            StickerRepo.loadStickersByCategory(detail.typeIndex, StickerSyncCallback(resultList, detail, stickerTypes, id, result, list, callback))
        }
        // Runs after the loop has issued every loadStickersByCategory call.
        StickerRepo.saveStickerTypes(stickerTypes)
    }

    fun setCameraId(i: Int) {
        // The getter reloads the stored id before i is set; the preference is written afterwards
        // so later reads return i.
        observableCameraId.value = i
        PrefSettings.CAMERA_LAST_ID = i
    }

    companion object
}
