/*
 * Downloads a scene's zip archive and checks or links the files it contains against the scene's
 * proto items. Each scene has its own folder under the scenes directory, named by scene id. The
 * folder holds a JSON config file named after the id with a ".txt" suffix, whose entries map an
 * index to video, audio and prop file names. loadConfig reads that file, requires a matching
 * non-empty file for every proto item and only then passes the fragments to a coroutine.
 * bindLocalPaths reads the same file and writes local file paths back into the scene's proto
 * items.
 */
package com.iqiyi.pizza.util2

import android.text.TextUtils
import com.google.gson.Gson
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.download.FileDownloader
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.model.ProtoItem
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.SceneConfigFragment
import com.iqiyi.pizza.log.HydraLogger
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.launchWithContext
import java.io.File
import java.io.FileInputStream
import org.json.JSONArray
import org.json.JSONException

object SceneLoader {
    /** The callers' name for this object. */
    val instance: SceneLoader get() = this
    /**
     * SceneDownloadListener delivers onProgress and onFailure to this interface on the main
     * dispatcher.
     */
    interface SceneCallback {
        fun onSuccess()
        fun onProgress(name: String?, value : Int)
        fun onFailure()
    }

    /**
     * Returns false when the config file is missing, fails to parse or fails the file checks. True
     * means the fragments passed and the callback was scheduled, not that it has already run. I/O
     * exceptions while reading the file propagate to the caller.
     */
    fun loadConfig(scene: Scene, sceneDir: String, callback: ((items: List<SceneConfigFragment>) -> Unit)? = null): Boolean {
        //find and read config file for SceneConfigFragment
        val configFile = File(sceneDir, "${scene.id}.txt")
        if (MediaFileUtils.isFileExists(configFile.absolutePath)){
            val inputStream = FileInputStream(configFile)
            val content = String(inputStream.readBytes(), Charsets.UTF_8)
            inputStream.close()
            val result = parseConfig(scene, sceneDir, content, callback)
            if (!result){
                HydraLogger.errorWithTag(SceneLoader::class.java.simpleName, "scene","malformed config file in scene zip file, id: ${scene.id}")
            }
            return result
        }
        return false
    }

    /**
     * Each array entry becomes a fragment keyed by its integer index, and missing name fields
     * become empty strings through optString. A JSONException, including one from a missing or
     * non-integer index, yields false.
     */
    private fun parseConfig(scene: Scene, sceneDir: String, configContent: String, callback: ((items: List<SceneConfigFragment>) -> Unit)?): Boolean {
        val result = mutableListOf<SceneConfigFragment>()
        try {
            val configArray = JSONArray(configContent)
            repeat(configArray.length()) {
                val configItem = configArray.optJSONObject(it)
                val resultFragment = SceneConfigFragment(configItem.getInt("index"))
                resultFragment.videoName = configItem.optString("videoName")
                resultFragment.audioName = configItem.optString("audioName")
                // The config calls the sticker file "propName"; it is stored as stickerName.
                resultFragment.stickerName = configItem.optString("propName")
                val gson = Gson()
                // When propInfo is absent, the JSON string is null, for which Gson.fromJson
                // returns null, so stickerInfo stays null.
                resultFragment.stickerInfo = gson.fromJson(configItem.optJSONObject("propInfo")?.toString(), Sticker::class.java)
                result.add(resultFragment)
            }
            // Fragments are only handed on when every proto item is ready, and a copy of the list
            // is passed to the coroutine. Otherwise control falls through to return false.
            if (checkFragments(scene, sceneDir, result)){
                //hand the parsed fragments to the callback in a coroutine
                launchWithContext { ParseSceneConfigCoroutine(callback, ArrayList(result)) }
                return true
            }
        } catch (e: JSONException) {
            return false
        }
        return false
    }

    /**
     * A fragment with no matching proto item is ignored, and the loop keeps going after a failure.
     * Example: items indexed 0 and 1 with fragments 0 and 2 give false, because index 1 has no
     * fragment.
     */
    private fun checkFragments(scene: Scene, sceneDir: String, fragments: List<SceneConfigFragment>): Boolean{
        var result = true
        scene.protoItemList.forEach {item ->
            val protoIndex = item.index
            // indexOfFirst gives -1 when no fragment matches; with duplicate indexes, the first
            // fragment wins.
            val fragmentIndex = fragments.indexOfFirst { it.index == protoIndex }

            if (fragmentIndex < 0 || !isItemReady(item, sceneDir, fragments[fragmentIndex])){
                result = false
            }
        }
        return result
    }

    /**
     * A scene-defined item needs only a named, non-empty video file. For other items, audio and
     * sticker files are required only when the item has the matching URL, so an item with neither
     * URL is always ready.
     */
    private fun isItemReady(item:ProtoItem, sceneDir: String, fragment: SceneConfigFragment) : Boolean{
        //scene-defined proto item needs its video file
        if (item.isSceneDefined()){
            if (TextUtils.isEmpty(fragment.videoName)|| MediaFileUtils.isEmptyFile(sceneDir + File.separator + fragment.videoName)){
                return false
            }
            return true
        }
        //other proto items need their audio and sticker files
        var hasAudio = true
        if (!TextUtils.isEmpty(item.audioUrl) && (fragment.audioName.isNullOrEmpty() || MediaFileUtils.isEmptyFile(sceneDir + File.separator + fragment.audioName))){
            hasAudio = false
        }
        var hasSticker = true
        if (!TextUtils.isEmpty(item.stickerUrl) && (fragment.stickerName.isNullOrEmpty() || MediaFileUtils.isEmptyFile(sceneDir + File.separator + fragment.stickerName))){
            hasSticker = false
        }
        return hasAudio && hasSticker
    }

    /**
     * Downloads into the shared cache dir under the MD5 of zipUrl, which must be non-null. The
     * task targets the scene's own dir. If starting the download throws, the trace is printed and
     * the callback gets onFailure.
     */
    fun downloadScene(scene:Scene, callback: SceneCallback?){
        // For a scene with id "a1", the target is the scenes directory plus "/a1", and the cache
        // is the scenes directory plus "/cache", which all scenes share.
        val sceneZipDir = AppDirectories.getScenesDir(AppContext.sharedInstance).absolutePath + File.separator + scene.id
        val sceneCacheDir = AppDirectories.getScenesDir(AppContext.sharedInstance).absolutePath + File.separator + "cache"
        // The !! throws a NullPointerException before the try below when zipUrl is null, so
        // callback.onFailure is not reached in that case.
        val sceneZipName = Md5Util.md5Hex(scene.zipUrl!!)
        val downloadTask = SceneDownloadTask(sceneCacheDir, sceneZipName, sceneZipDir, scene, callback)
        try{
            // The listener gets the task as its plain callback and the scene callback for progress
            // and failure.
            FileDownloader.download(scene.zipUrl, sceneCacheDir, sceneZipName, SceneDownloadListener(downloadTask, callback))
        } catch (e:Exception){
            e.printStackTrace()
            callback?.onFailure()
        }
    }

    /**
     * Unlike loadConfig, this requires the config file to exist: FileInputStream throws when it is
     * missing, and a null id throws at the !!. A JSON error is only logged, and the fragments
     * parsed before it are still used below.
     */
    fun bindLocalPaths(scene: Scene) {
        val sceneDir = scene.id!!
        val sceneZipDir = AppDirectories.getScenesDir(AppContext.sharedInstance).absolutePath + File.separator + sceneDir
        //find and read config file for SceneConfigFragment
        val configFile = File(sceneZipDir, "${scene.id}.txt")
        val inputStream = FileInputStream(configFile)
        val content = String(inputStream.readBytes(), Charsets.UTF_8)
        inputStream.close()
        val result = mutableListOf<SceneConfigFragment>()
        try {
            val configArray = JSONArray(content)
            repeat(configArray.length()) {
                val configItem = configArray.optJSONObject(it)
                val resultFragment = SceneConfigFragment(configItem.getInt("index"))
                resultFragment.videoName = configItem.optString("videoName")
                resultFragment.audioName = configItem.optString("audioName")
                resultFragment.stickerName = configItem.optString("propName")
                val gson = Gson()
                resultFragment.stickerInfo = gson.fromJson(configItem.optJSONObject("propInfo")?.toString(), Sticker::class.java)
                result.add(resultFragment)
            }
        } catch (e: JSONException) {
            Logger2.error(SceneLoader::class.java, "unknown error")
        }

        // Fragments are matched by the item's index here.
        scene.protoItemList.forEachIndexed { index, item ->
            val fragmentIndex = result.indexOfFirst { item.index == it.index }
            // An item with no matching fragment keeps its paths unchanged.
            if (fragmentIndex >= 0){
                if (item.isSceneDefined()){
                    // The video path is set without any file check; isItemReady is where
                    // loadConfig checks the video file.
                    val videoLocalPath = sceneZipDir + File.separator + result[fragmentIndex].videoName
                    scene.protoItemList[index].videoLocalPath = videoLocalPath
                }else{
                    val audioLocalPath = sceneZipDir + File.separator + result[fragmentIndex].audioName
                    // Audio and sticker paths are set only when the item has a URL, the fragment
                    // names a file and that file is non-empty; otherwise the existing value stays.
                    if (!TextUtils.isEmpty(item.audioUrl) && !result[fragmentIndex].audioName.isNullOrEmpty() && MediaFileUtils.isNonEmptyFile(audioLocalPath)){
                        scene.protoItemList[index].audioLocalPath = audioLocalPath
                    }
                    val stickerLocalPath = sceneZipDir + File.separator + result[fragmentIndex].stickerName
                    if (!TextUtils.isEmpty(item.stickerUrl) && !result[fragmentIndex].stickerName.isNullOrEmpty() && MediaFileUtils.isNonEmptyFile(stickerLocalPath)){
                        scene.protoItemList[index].stickerLocalPath = stickerLocalPath
                    }

                }
            }
        }
    }
}
