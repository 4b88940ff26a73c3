/*
 * Holds the state of a scene-shooting camera screen as LiveData: display state, camera id, sticker
 * panel content and whether the scene button is enabled. Construction creates a random
 * per-instance directory under the external movie cache, and getShootPath builds shot file paths
 * in it from the episode's fileId. fetchStickers requests the sticker catalogue when a network is
 * present, and parseStickersFromServer merges each category with stored sticker state. It then
 * writes the results back through StickerRepo and publishes category names together with a
 * name-to-stickers map. The camera id is read from and saved to PrefSettings.
 */
package com.iqiyi.pizza.scene

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.camera.CameraActivity
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.StickerRepo
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.local.db.entities.StickerType
import com.iqiyi.pizza.data.model.StickerTypeDetail
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.ext.createDirIfNotExist
import com.iqiyi.pizza.ext.getExternalCacheMovieDir
import com.iqiyi.pizza.player.core.PlayerRepo
import com.iqiyi.pizza.utils.FileUtils
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.info
import com.iqiyi.pizza.utils.NetworkUtils
import java.io.File
import java.io.IOException
import java.util.UUID

class SceneCameraViewController @Throws(IOException::class) constructor() : ViewController() {

    companion object {
        const val STATE_DEFAULT = 0
        const val STATE_BEAUTY_WINDOW_SHOW = 1
        const val STATE_TIP_WINDOW_SHOW = 2
        const val STATE_SHOOT_COUNT_DOWN = 3
        const val STATE_SHOOTING = 4
        const val STATE_SHOOT_FINISH = 5
        const val STATE_STICKER_WINDOW_SHOW = 6
        const val CAMERA_ID_BACK = 1
        const val CAMERA_ID_FRONT = 0
    }

    /**
     * This flag is set only on a successful response, so after a failure or error the next call
     * requests again.
     */
    private var hasFetchedStickers: Boolean = false

    var episode: ProtoEpisode? = null
        set(e) {
            field = e
            e ?: return

            // The button is enabled only when the item has no local sticker path. Assigning null
            // stores null but keeps the previous button state.
            observableSceneBtnEnabled.value = e.protoItem.stickerLocalPath.isNullOrEmpty()
        }
    var observableDisplayState = MutableLiveData<Int>().apply { value = STATE_DEFAULT }
    var observableFragmentContent = MutableLiveData<Pair<ArrayList<String>, HashMap<String, List<Sticker>>>>()
    var observableSceneBtnEnabled = MutableLiveData<Boolean>()
    private val videoDir: String
    internal val observableCameraId = MutableLiveData<Int>()


    init {
        // Dashes are stripped, so each instance gets a 32-character hex folder name.
        val uuid = UUID.randomUUID().toString().filterNot { it == '-' }
        videoDir = "${PlayerRepo.application.getExternalCacheMovieDir()}/$uuid".let {
            debug(it::class.java, "videoDir: $it")
            FileUtils.createNomediaIfNotExist(it)
            File(it).createDirIfNotExist()
            it
        }
    }

    fun getObservableCameraId(): MutableLiveData<Int> {
        // Every call overwrites the LiveData value with the saved id, so observers are notified
        // each time.
        observableCameraId.value = PrefSettings.CAMERA_LAST_ID
        debug(javaClass, "observableCameraId, get: ${observableCameraId.value}")
        return observableCameraId
    }

    fun fetchStickers(context: Context) {
        // A network type of 0 skips the request entirely.
        if (!hasFetchedStickers && NetworkUtils.getNetType(context) != 0) {
            PizzaRepo.getAllStickers(object : PizzaBaseCallback<List<StickerTypeDetail>>(context) {
                override fun onSuccess(response: List<StickerTypeDetail>?) {
                    debug(CameraActivity::class.java, "request all stickers success")
                    hasFetchedStickers = true
                    response?.apply {
                        parseStickersFromServer(this) { stickerTypeList, resultStickerMap ->
                            val stickerChineseNames = arrayListOf<String>()
                            // Names keep the server order of the categories.
                            stickerTypeList.forEach { stickerChineseNames.add(it.chineseName) }
                            observableFragmentContent.value = Pair(stickerChineseNames, resultStickerMap)
                        }
                    }
                }

                override fun onFailure(msg: String?) {
                    debug(CameraActivity::class.java, "request all stickers fail")
                }

                override fun onError(code: String) {
                    debug(CameraActivity::class.java, "request all stickers fail: $code")
                }
            })
        }
    }

    private fun parseStickersFromServer(list: List<StickerTypeDetail>?,
                                        function: (List<StickerType>, HashMap<String, List<Sticker>>) -> Unit) {
        info(javaClass, "parseStickersFromServer")
        val resultStickerMap = hashMapOf<String, List<Sticker>>()
        if (list != null && list.isNotEmpty()) {
            //更新数据库内嵌分类
            val stickerTypeList = arrayListOf<StickerType>()
            // Category ids are assigned locally from 0 in server order, not taken from the server.
            var id = 0L
            list.forEach {detail ->
                stickerTypeList.add(StickerType(id++, detail.typeIndex, detail.chineseName))
                val resultList = detail.resultList
                StickerRepo.getStickersByType(detail.typeIndex, object : (List<Sticker>) -> Unit {
                    override fun invoke(dbStickerListInType: List<Sticker>) {
                        //合并贴纸收藏、新品状态和本地路径
                        resultList.forEachIndexed { i, sticker ->
                            //更新本地状态
                            val index = dbStickerListInType.indexOfFirst { it.id == sticker.id }
                            if (index >= 0) {
                                resultList[i].apply {
                                    isInCollection = dbStickerListInType[index].isInCollection
                                    isLocalNew = dbStickerListInType[index].isLocalNew
                                    localPath = if (FileUtils.isFileExist(dbStickerListInType[index].localPath))
                                        dbStickerListInType[index].localPath else null
                                }
                            }
                        }
                        //替换贴纸
                        StickerRepo.replaceStickersByType(detail.typeIndex, resultList)

                        resultStickerMap[detail.chineseName] = resultList
                        // The map is keyed by Chinese name, so the callback fires once every
                        // category has reported. If two categories share a name, they fill one key
                        // and the size never reaches list.size, so the callback does not run.
                        if (resultStickerMap.size == list.size) { //等list遍历完成再callback
                            function.invoke(stickerTypeList, resultStickerMap)
                        }
                    }
                })
            }
            //替换分类
            StickerRepo.replaceAllStickerTypes(stickerTypeList)
        }
    }

    fun updateCameraId(cameraId: Int) {
        // Going through the getter first loads the saved id, and then the new id replaces it and
        // is persisted.
        getObservableCameraId().value = cameraId
        PrefSettings.CAMERA_LAST_ID = cameraId
    }

    fun getShootPath() : String {
        val path = videoDir.let {
            // With no episode or fileId the file is named "0", giving videoDir/0.
            val fileId = episode?.protoItem?.fileId ?:0
            val file = File(it, "$fileId")
            file.absolutePath
        }
        return path
    }
}
