/*
 * Downloads a scene's zip file, unpacks it into a per-scene folder, and checks its JSON config
 * "<id>.txt" against the scene's proto items. downloadScene fetches the zip into a shared cache
 * folder, and onDownloaded moves and unzips it, then calls checkZipFileConsistency, which goes
 * through parseConfig and checkFragments. When the config is consistent, a post action copies
 * sticker files into the sticker folder and records them through StickerRepo. The result reaches
 * SceneDownloadListener on the UI via launch(UI). fillSceneLocalInfo later rereads the same config
 * to set local file paths on the proto items.
 */
package com.iqiyi.pizza.utils

import com.iqiyi.share.sdk.videoedit.utils.EditZipUtils
import com.google.gson.Gson
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.manager.FileDownloadManager
import com.iqiyi.pizza.data.StickerRepo
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.SceneConfigFragment
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.getExternalScenesDir
import com.iqiyi.pizza.ext.getExternalStickerDir
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.log.LogUtils
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object SceneUtils {

    /**
     * Returns false when the config file is absent; otherwise reads the whole file into a string
     * with the platform default charset. postAction is passed on and only runs when the config
     * proves consistent.
     */
    fun checkZipFileConsistency(scene: Scene,
                                path: String,
                                postAction: ((List<SceneConfigFragment>) -> Unit)? = null): Boolean {

        // The config file is named after the scene id and sits directly inside path.
        val fInfo = File(path, "${scene.id}.txt")

        var ret = false
        if (!FileUtils.isFileExist(fInfo.absolutePath)) {
            ret = false
        } else {
            val fis = FileInputStream(fInfo)
            val jsonStr = String(fis.readBytes())
            fis.close()

            ret = parseConfig(scene, path, jsonStr, postAction)
            if (!ret)
                LogUtils.e(javaClass.simpleName, "scene", "malformed config " +
                        "file in scene zip file, id: ${scene.id}")
        }

        return ret
    }

    /**
     * Builds one SceneConfigFragment per array element: "propName" maps to stickerName and
     * "propInfo" is parsed with Gson into stickerInfo. A malformed array or a missing or
     * non-integer "index" raises JSONException, which yields false.
     */
    private fun parseConfig(scene: Scene,
                            dir: String,
                            json: String,
                            postAction: ((List<SceneConfigFragment>) -> Unit)?): Boolean {
        var ret = false
        val fragments: MutableList<SceneConfigFragment> = mutableListOf()

        try {
            val arr = JSONArray(json)
            for (i in 0 until arr.length()) {
                val scJson = arr.optJSONObject(i)
                val scf = SceneConfigFragment(scJson.getInt("index")).apply {
                    videoName = scJson.optString("videoName")
                    audioName = scJson.optString("audioName")
                    stickerName = scJson.optString("propName")
                    // When "propInfo" is absent the string passed is null, and Gson returns null
                    // for it, so stickerInfo stays null.
                    stickerInfo = Gson().fromJson(scJson.optJSONObject("propInfo")?.toString(),
                            Sticker::class.java)
                }
                fragments.add(scf)
            }
            ret = checkFragments(scene, dir, fragments)
            if (ret)
                // postAction goes through launch rather than running inline, so the returned value
                // does not depend on it.
                launch {
                    postAction?.invoke(fragments)
                }
        } catch (e: JSONException) {
            // malformed config is reported as inconsistent
        }
        return ret
    }

    /**
     * Every proto item needs a fragment with the same index; only the first match counts. For
     * example, items with indexes 0 and 2 against fragments 0 and 1 give false because 2 has no
     * fragment. The loop does not stop early, but once ret is false it stays false.
     */
    private fun checkFragments(scene: Scene, dir: String, fragments: MutableList<SceneConfigFragment>) : Boolean {
        var ret = true
        scene.protoItemList.forEach { pi ->

            val i = fragments.indexOfFirst { pi.index == it.index }

            if (i < 0) {
                ret = false
            } else {
                // Scene-defined items need a named, non-empty video file. Other items check audio
                // only when audioUrl is set, and sticker only when audioUrl is set.
                if (pi.isSceneDefined()) {
                    if (fragments[i].videoName.isNullOrEmpty()
                            || FileUtils.isFileEmpty(dir + File.separator + fragments[i].videoName)) {
                        ret = false
                    }
                } else {
                    if (!pi.audioUrl.isNullOrEmpty()
                            && (fragments[i].audioName.isNullOrEmpty()
                            || FileUtils.isFileEmpty(dir + File.separator + fragments[i].audioName))) {
                        ret = false
                    } else if (!pi.stickerUrl.isNullOrEmpty()
                            && (fragments[i].stickerName.isNullOrEmpty()
                            || FileUtils.isFileEmpty(dir + File.separator + fragments[i].stickerName))) {
                        ret = false
                    }
                }
            }
        }
        return ret
    }

    /**
     * Downloads into scenes/cache under an MD5-based name, then unpacks into scenes/<id>. zipUrl
     * must be non-null; the !! throws before the download try block.
     */
    fun downloadScene(scene: Scene, listener: SceneDownloadListener?) {
        val sceneDir = AppContext.getExternalScenesDir().absolutePath + File.separator +
                scene.id
        val cacheDir = AppContext.getExternalScenesDir().absolutePath + File.separator +
                "cache"
        // Hashing the URL gives a file name that is the same for every download of the same URL.
        val fileName = EncoderUtils.encodeMD5(scene.zipUrl!!)

        // Runs only from onDownloadComplete; failures inside it are reported through the listener.
        fun onDownloaded() {
            // The zip itself stays in sceneDir next to the files extracted from it.
            FileUtils.moveFile(cacheDir + File.separator + fileName,
                    sceneDir + File.separator + fileName)

            try {
                debug(SceneUtils::class.java, "download scene, unzip file path: $sceneDir")
                EditZipUtils.upZipFile(File(sceneDir + File.separator + fileName), sceneDir)

                // Handles only fragments that carry both a stickerName and a stickerInfo, copying
                // each named file from the scene folder into the sticker folder before updating
                // the sticker table.
                val sceneFileInfoPostAction: ((List<SceneConfigFragment>) -> Unit) = { fl ->
                    fl.forEach { f ->
                        val sn = f.stickerName
                        if (!sn.isNullOrEmpty() && f.stickerInfo != null) {
                            try {
                                val stickerDir = AppContext.getExternalStickerDir()
                                val src = File(sceneDir, sn)
                                val dst = File(stickerDir, sn)
                                // Canonical paths resolve ".." segments, so a name such as "../x"
                                // that would leave either folder is skipped with a warning.
                                if (!isInsideDir(File(sceneDir), src) || !isInsideDir(stickerDir, dst)) {
                                    warn(SceneUtils::class.java, "sticker name outside of its directory: $sn")
                                    return@forEach
                                }
                                // copyTo does not overwrite, so an existing destination throws
                                // FileAlreadyExistsException. That is caught below, which also
                                // skips the repository step for that fragment.
                                val res = src.copyTo(dst)

                                // check sticker table
                                StickerRepo.getStickerById(f.stickerInfo!!.id) {
                                    (it ?: null).let { s ->
                                        if (s == null) {
                                            // No stored record, so the parsed stickerInfo is
                                            // inserted as it came from the config.
                                            StickerRepo.insertSticker(f.stickerInfo!!)
                                        } else {
                                            // A stored record whose local file is gone is pointed
                                            // at the freshly copied file and saved again through
                                            // insertSticker.
                                            if (!FileUtils.isFileExist(s.localPath)) {
                                                s.apply {
                                                    localPath = res.absolutePath
                                                }
                                                StickerRepo.insertSticker(s)
                                            }
                                        }
                                    }
                                }
                            } catch (ed: FileAlreadyExistsException) {
                                // in case when we copy sticker files to AppContext.getExternalStickerDir()
                            }
                        }
                    }
                }

                // The outcome is posted to the listener on the UI via launch(UI).
                if (checkZipFileConsistency(scene, sceneDir, sceneFileInfoPostAction)) {
                    launch(UI) {
                        listener?.onSceneDownloadSuccess()
                    }
                } else {
                    launch(UI) {
                        listener?.onSceneDownloadFailure()
                    }
                }

            } catch (e: IOException) {
                // An unzip error is reported to the listener as an ordinary download failure.
                warn(SceneUtils::class.java, "unzip scene files failure: ", e)
                launch(UI) {
                    listener?.onSceneDownloadFailure()
                }
            }
        }

        // Exceptions thrown while starting the download are only printed, and the listener
        // receives no callback for them.
        try {
            FileDownloadManager.downloadFileToLib(
                    scene.zipUrl,
                    cacheDir,
                    fileName,
                    object : FileDownloadManager.DownloadSingleFileListener {
                        // An aborted download is not forwarded, so the listener gets no callback
                        // at all.
                        override fun onDownloadAbort(targetFile: File?) { }

                        override fun onDownloadComplete(targetFile: File?) {
                            debug(javaClass, "download, onDownloadComplete")
                            onDownloaded()
                        }

                        override fun onDownloading(url: String?, precent: Int) {
                            debug(javaClass, "download, onDownloading, $url $precent%")
                            // Progress is forwarded on the UI; the URL is passed in the listener's
                            // fileName parameter.
                            launch(UI) {
                                listener?.onSceneDownloading(url, precent)
                            }
                        }

                        override fun onDownloadFailure(targetFile: File?) {
                            debug(javaClass, "download, onDownloadFailure")
                            launch(UI) {
                                listener?.onSceneDownloadFailure()
                            }
                        }
                    }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads scenes/<id>/<id>.txt and fills local paths on matching proto items. FileInputStream
     * throws if the file is missing. A JSONException is logged, and any fragments parsed before it
     * are still used.
     */
    fun fillSceneLocalInfo(scene: Scene) {
        val sceneDir = AppContext.getExternalScenesDir().absolutePath + File.separator +
                scene.id!!

        val fInfo = File(sceneDir, "${scene.id}.txt")
        val fis = FileInputStream(fInfo)
        val jsonStr = String(fis.readBytes())
        fis.close()

        val fragments: MutableList<SceneConfigFragment> = mutableListOf()

        try {
            val arr = JSONArray(jsonStr)
            for (i in 0 until arr.length()) {
                val scJson = arr.optJSONObject(i)
                val scf = SceneConfigFragment(scJson.getInt("index")).apply {
                    videoName = scJson.optString("videoName")
                    audioName = scJson.optString("audioName")
                    stickerName = scJson.optString("propName")
                    stickerInfo = Gson().fromJson(scJson.optJSONObject("propInfo")?.toString(),
                            Sticker::class.java)
                }
                fragments.add(scf)
            }
        } catch (e: JSONException) {
            err(SceneUtils::class.java, "unknown error")
        }

        scene.protoItemList.forEach { pi ->
            val j = fragments.indexOfFirst { pi.index == it.index }

            if (j >= 0) {
                if (pi.isSceneDefined()) {
                    // The video path is set without checking that the file exists, unlike in
                    // checkFragments.
                    pi.videoLocalPath = sceneDir + File.separator + fragments[j].videoName
                } else {
                    // set audio and prop defined in scene zip file
                    val audioPath = sceneDir + File.separator + fragments[j].audioName
                    // Audio is set only when the item has an audioUrl, the fragment names a file,
                    // and that file is non-empty; otherwise audioLocalPath is left as it was.
                    if (!pi.audioUrl.isNullOrEmpty()
                            && !fragments[j].audioName.isNullOrEmpty()
                            && FileUtils.isFileNotEmpty(audioPath)) {
                        pi.audioLocalPath = audioPath
                    }

                    // stickerName here holds the full path inside the scene folder, not just the
                    // name.
                    val stickerName = sceneDir + File.separator + fragments[j].stickerName
                    if (!pi.stickerUrl.isNullOrEmpty()
                            && !fragments[j].stickerName.isNullOrEmpty()
                            && FileUtils.isFileNotEmpty(stickerName)) {
                        pi.stickerLocalPath = stickerName
                    }
                }
            }
        }
    }

    /**
     * Requires the base path plus a separator as prefix, so the base itself and a sibling like
     * ".../12" against ".../123" both fail. For example, base /a/s and target /a/s/../t resolve to
     * /a/t, which gives false. An IOException while resolving also gives false.
     */
    private fun isInsideDir(base: File, target: File): Boolean {
        return try {
            val basePath = base.canonicalPath
            val targetPath = target.canonicalPath
            targetPath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * downloadScene calls these through launch(UI). onSceneDownloading receives the download URL
     * as fileName, with the percentage reported by the download manager.
     */
    interface SceneDownloadListener {
        fun onSceneDownloadSuccess()
        fun onSceneDownloadFailure()
        fun onSceneDownloading(fileName: String?, percentage: Int)
    }
}
