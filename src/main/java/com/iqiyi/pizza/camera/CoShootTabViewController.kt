/*
 * Pages through two lists of scene types: tabUsage 0 selects the prime list, fetched with level 0,
 * and any other value selects the advanced list, fetched with level 1. Each request asks PizzaRepo
 * for BATCH_SIZE items, starting at a per-tab cursor that each successful response replaces with
 * its returned index. Results build up in per-tab lists read through getTabSceneTypeList, and
 * per-tab LiveData reports LOADING, SUCCESS or ERROR. Callers start with loadFirstPage, which
 * clears the cursor, then call loadMoreData with isFirstPage false. Before a page is stored, each
 * scene's isDownload flag is set from the files found on disk.
 */
package com.iqiyi.pizza.camera

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.SceneType
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.ext.getExternalScenesDir
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.md5
import com.iqiyi.pizza.utils.FileUtils
import java.io.File

class CoShootTabViewController: ViewController() {

    companion object {
        /**
         * Number of scene types asked for in each page request.
         */
        const val BATCH_SIZE =  3
    }

    /**
     * Scene types gathered for the prime tab; they are cleared only when a first page succeeds and
     * are otherwise appended to.
     */
    private var primeCoShootList = mutableListOf<SceneType>()
    private var advancedCoShootList = mutableListOf<SceneType>()

    /**
     * Load state for each tab. On SUCCESS the data is the page size while more pages remain and
     * null once none do; on ERROR it is 0. A LOADING status also blocks new requests for that tab.
     */
    var observablePrimeMore: MutableLiveData<Resource<Int>> = MutableLiveData()
    var observableAdvancedMore: MutableLiveData<Resource<Int>> = MutableLiveData()

    /**
     * Copied from the hasMore flag of each successful response.
     */
    var primeHasMore = true
    var advancedHasMore = true

    /**
     * Returns the live list itself, so later loads change the list the caller already holds.
     */
    fun getTabSceneTypeList(tabUsage: Int): List<SceneType> {
        return if (tabUsage == 0) primeCoShootList else advancedCoShootList
    }

    fun loadFirstPage(tabUsage: Int) {
        if (tabUsage == 0) {
            // With the cursor null, the next request is sent with index null rather than the last
            // page's position.
            primeCursor = null
        } else {
            advancedCursor = null
        }
        loadMoreData(tabUsage, true)
    }

    fun loadMoreData(tabUsage: Int, isFirstPage: Boolean) {
        if (tabUsage == 0) {
            loadPrimePage(isFirstPage)
        } else {
            loadAdvancedPage(isFirstPage)
        }
    }

    /**
     * Index from the last successful response, sent as the start of the next request; null before
     * the first load or after a reset.
     */
    private var primeCursor: Long? = null
    private var advancedCursor: Long? = null

    private fun loadPrimePage(isFirstPage: Boolean) {
        // Drops the call while a later-page load is pending, since only later pages set LOADING.
        if (observablePrimeMore.value?.status == Status.LOADING) return
        if (!isFirstPage) {
            // 如果是第二页以后, 才会显示 loading
            observablePrimeMore.value = Resource(Status.LOADING, null, "", "")
        }
        launchUI {
            val resp = PizzaRepo.getSceneTypeListWithScene(index = primeCursor,
                    size = BATCH_SIZE,
                    level = 0)
            when (resp) {
                is PizzaSuccess -> {
                    resp.successData?.let { data ->
                        primeHasMore = data.hasMore
                        // The cursor moves forward even if the response carries no list.
                        primeCursor = data.index
                        data.list?.let { sceneList ->
                            // 如果有 zip 文件存在,标记下载状态为已下载
                            markDownloadedScenes(sceneList)
                            // The old items are cleared only after new ones arrive, so a failed
                            // first page leaves the previous items in place.
                            if (isFirstPage) {
                                primeCoShootList.clear()
                            }
                            primeCoShootList.addAll(sceneList)
                        }
                        // Example: hasMore true with 3 items posts 3, while hasMore false posts
                        // null, so a null count marks the end. A null list with hasMore true also
                        // posts null.
                        val resultCount = if (primeHasMore) {
                            data.list?.size
                        } else {
                            null
                        }
                        observablePrimeMore.value = Resource(Status.SUCCESS, resultCount, "", "")
                    } ?: run {
                        observablePrimeMore.value = Resource(Status.ERROR, 0, "", "")
                    }
                }
                is PizzaFailure -> {
                    observablePrimeMore.value = Resource(Status.ERROR, 0, "", "")
                }
                is PizzaError -> {
                    observablePrimeMore.value = Resource(Status.ERROR, 0, "", "")
                }
            }
        }
    }
    /**
     * Follows the same steps as loadPrimePage, but uses level 1 and the advanced cursor, list and
     * LiveData.
     */
    private fun loadAdvancedPage(isFirstPage: Boolean) {
        if (observableAdvancedMore.value?.status == Status.LOADING) return
        if (!isFirstPage) {
            // 如果是第二页以后, 才会显示 loading
            observableAdvancedMore.value = Resource(Status.LOADING, null, "", "")
        }
        launchUI {
            val resp = PizzaRepo.getSceneTypeListWithScene(index = advancedCursor,
                    size = BATCH_SIZE,
                    level = 1)
            when (resp) {
                is PizzaSuccess -> {
                    resp.successData?.let { data ->
                        advancedHasMore = data.hasMore
                        advancedCursor = data.index
                        data.list?.let { sceneList ->
                            // 如果有 zip 文件存在,标记下载状态为已下载
                            markDownloadedScenes(sceneList)
                            if (isFirstPage) {
                                advancedCoShootList.clear()
                            }
                            advancedCoShootList.addAll(sceneList)
                        }
                        // The advanced tab reports a null count at the end in the same way as the
                        // prime tab.
                        val resultCount = if (advancedHasMore) {
                            data.list?.size
                        } else {
                            null
                        }
                        observableAdvancedMore.value = Resource(Status.SUCCESS, resultCount, "", "")

                    } ?: run {
                        observableAdvancedMore.value = Resource(Status.ERROR, 0, "", "")
                    }
                }
                is PizzaFailure -> {
                    observableAdvancedMore.value = Resource(Status.ERROR, 0, "", "")
                }
                is PizzaError -> {
                    observableAdvancedMore.value = Resource(Status.ERROR, 0, "", "")
                }
            }
        }
    }

    /**
     * 如果 Scene 对应的资源已经下载完成(即 zip file 存在且不为空),
     * 将 Scene 的 download 状态标记为 true (已下载), 否则标记为 false
     */
    private fun markDownloadedScenes(sceneTypeList: List<SceneType>) {
        //判断是否有已下载的
        sceneTypeList.forEach {
            // Each scene is checked on its own, so a scene type can hold a mix of downloaded and
            // missing scenes.
            it.sceneList.forEach { scene ->
                val localZipDirPath = AppContext.getExternalScenesDir().absolutePath + File.separator + scene.id
                //如果文件夹存在, 则根据 zip 文件设置下载状态
                if (FileUtils.isDirectoryExist(localZipDirPath) && !TextUtils.isEmpty(scene.zipUrl)) {
                    // The zip is looked for inside the scene's id folder, under a file name that
                    // is the md5 of zipUrl. The isEmpty check above makes the !! safe to reach.
                    val localZipFile = localZipDirPath + File.separator + scene.zipUrl!!.md5()
                    scene.isDownload = FileUtils.isFileNotEmpty(localZipFile)
                } else {
                    // A missing folder or an empty zipUrl always sets the flag to false, replacing
                    // any true value the scene held before.
                    scene.isDownload = false
                }
            }
        }
    }
}
