/*
 * Fetches the detail of the view model's current scene from the server. On success it marks
 * whether the scene's zip is already on disk, then replaces the scene with the fetched one. Every
 * outcome is posted to resultState as a Resource, so observers can tell success from failure.
 */
package com.iqiyi.pizza.discovery.topic

import android.text.TextUtils
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.Md5Util
import java.io.File

internal suspend fun DiscoveryDetailViewModel.getSceneDetail() {

    // The scene itself must be non-null or this throws. A missing id is reported as an error with
    // code "0", and no request is sent.
    if (scene!!.id == null) {
        resultState.value = Resource.error(null, "Empty scene id", "0")
        return
    }

    val sceneId = scene!!.id!!
    val response = PizzaManager.fetchSceneDetail(sceneId)
    when (response) {
        is PizzaSuccess -> {
            // A success carrying null data leaves the old scene in place but still posts success
            // below.
            response.data?.let {
                // The scene's directory is named by its id under the app's scenes directory.
                val scenePath = (AppDirectories.getScenesDir(AppContext.sharedInstance).absolutePath
                        + File.separator + it.id)
                // The scene counts as downloaded when the file named by its zip url's hash is present
                it.isDownload = if (MediaFileUtils.isDirExists(scenePath) && !TextUtils.isEmpty(it.zipUrl)) {
                    MediaFileUtils.isNonEmptyFile(scenePath + File.separator + Md5Util.md5Hex(it.zipUrl!!))
                } else {
                    // A missing directory or an empty zip url counts as not downloaded.
                    false
                }
                // The scene is replaced before success is posted, so observers reacting to success
                // see the new scene.
                scene = it
            }
            resultState.value = Resource.success(Unit)
        }

        is PizzaFailure -> resultState.value = Resource.error(null, response.failureMessage,
                response.failureCode)

        is PizzaError -> resultState.value = Resource.error(null, response.msg ?: "",
                response.code)
    }
}
