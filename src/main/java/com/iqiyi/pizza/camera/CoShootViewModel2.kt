/*
 * Holds co-shoot scene state for two tabs and routes load requests by tab usage: 0 is prime, and
 * any other value is advanced. Each tab has its own selected scene id, scene type list, has-more
 * flag and LiveData of load results for the tab observers. loadScenes picks the tab's loader,
 * which returns early while that tab is LOADING and otherwise starts the fetch through
 * launchOnMain. updateDownloadStates sets each scene's download flag from files on disk.
 */
package com.iqiyi.pizza.camera

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.SceneType
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.Md5Util
import java.io.File

/**
 * View model for co shoot data.
 */
class CoShootViewModel2 : ViewController() {

    companion object CoShootViewModelCompanion {

    }

    var primeSelectedSceneId: Long? = null

    var advancedSelectedSceneId: Long? = null

    var primeSceneTypes: MutableList<SceneType> = ArrayList()

    var advancedSceneTypes: MutableList<SceneType> = ArrayList()

    val primeResource = MutableLiveData<Resource<Int>>()

    val advancedResource = MutableLiveData<Resource<Int>>()

    var primeHasMore = true

    var advancedHasMore = true

    fun getSceneTypes(tabUsage: Int) = if (tabUsage == 0) primeSceneTypes else advancedSceneTypes

    fun resetSelectedScene(tabUsage: Int) {
        if (tabUsage == 0) {
            primeSelectedSceneId = null
        } else {
            advancedSelectedSceneId = null
        }
        // After clearing the selection, the tab reloads as a refresh, which does not publish
        // LOADING first.
        loadScenes(tabUsage, true)
    }

    fun loadScenes(tabUsage: Int, refresh: Boolean) {
        if (tabUsage == 0) {
            loadPrimeScenes(refresh)
        } else {
            loadAdvancedScenes(refresh)
        }
    }

    private fun loadPrimeScenes(refresh: Boolean) {
        // A LOADING value works as an in-flight guard: a call made during such a load returns
        // without starting another fetch.
        if (primeResource.value?.status == Status.LOADING) return
        // Only paging loads (refresh false) publish LOADING before fetching; a refresh leaves the
        // current value in place.
        if (!refresh) {
            primeResource.value = Resource(Status.LOADING, null, "", "")
        }
        launchOnMain { getMorePrimeCoShoot(refresh) }
    }

    private fun loadAdvancedScenes(refresh: Boolean) {
        if (advancedResource.value?.status == Status.LOADING) return
        if (!refresh) {
            advancedResource.value = Resource(Status.LOADING, null, "", "")
        }
        launchOnMain { getMoreAdvancedCoShoot(refresh) }
    }

    internal fun updateDownloadStates(sceneTypes: List<SceneType>) {
        sceneTypes.forEach {
            it.sceneList.forEach { scene ->
                val dirPath = AppDirectories.getScenesDir(AppContext.sharedInstance).absolutePath + File.separator + scene.id
                // A scene counts as downloaded only if its folder exists, it has a zip URL, and
                // the folder holds a non-empty file named by that URL's MD5 hex.
                if (MediaFileUtils.isDirExists(dirPath) && !TextUtils.isEmpty(scene.zipUrl)) {
                    scene.isDownload = MediaFileUtils.isNonEmptyFile(dirPath + File.separator + Md5Util.md5Hex(scene.zipUrl!!))
                } else {
                    scene.isDownload = false
                }
            }
        }
    }
}
