/*
 * Fetches adverts through the repository and acts as that request's callback: pop-up and floating
 * adverts are kept in memory, while splash adverts are written to preferences and their image to
 * external storage. Calling unregister clears the in-memory lists and starts a new fetch.
 * onSuccess then stores the lists, starts the splash save in a background coroutine and posts an
 * event so listeners can read popAds and floatAds. Errors and failures are only logged and leave
 * the lists null.
 */
package com.iqiyi.pizza.app.download

import com.iqiyi.pizza.util2.runSafe
import android.annotation.SuppressLint
import com.google.gson.Gson
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.DefaultTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.AdvertsResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.NetworkUtils2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

@SuppressLint("StaticFieldLeak")
object AdvertsManager : PizzaBaseCallback<AdvertsResult>(null) {

    /**
     * 暂存弹窗广告信息。
     */
    var popAds: List<AdvertsResult.Advert>? = null
        private set

    /**
     * 暂存浮层广告信息。
     */
    var floatAds: List<AdvertsResult.Advert>? = null
        private set

    /**
     * Resets the cached lists and requests fresh adverts, so readers see null until onSuccess
     * runs.
     */
    fun unregister() {
        popAds = null
        floatAds = null
        PizzaRepo.getAdverts(this)
    }

    override fun onError(code: String) {
        Logger2.warn(AdvertsManager::class.java, "getAdverts, onError: $code")
    }

    override fun onFailure(msg: String?) {
        Logger2.warn(AdvertsManager::class.java, "getAdverts, onFailure: $msg")
    }

    override fun onSuccess(data: AdvertsResult?) {
        Logger2.debug(AdvertsManager::class.java, "getAdverts, onSuccess.")
        // A null result clears both lists rather than keeping the previous ones.
        popAds = data?.popAd
        floatAds = data?.floatAd
        // The save runs asynchronously, so the event below may be posted before the splash data is
        // written.
        saveSplashAds(data?.splashAd)
        EventBusHelper.post(DefaultTaggedItem())
    }

    /**
     * Deletes only the entries directly inside path, each in its own runSafe block. list() returns
     * null when path is not a directory, so nothing runs then.
     */
    private fun deleteFiles(path: String) {
        runSafe {
            File(path).list()?.forEach {
                runSafe {
                    File(path, it).delete()
                }
            }
        }
    }

    private fun saveSplashAds(ads: List<AdvertsResult.Advert>?) {
        // Runs on GlobalScope, not tied to any lifecycle, so it continues after callers go away.
        GlobalScope.launch {
            // 使用 sp 保存广告
            PrefSettings.SPLASH_AD_INFO = Gson().toJson(ads).also {
                Logger2.debug(this::class.java, "saveSplashAds, ads: $it")
            }

            // 删除已有图片
            val parent =
                AppContext.sharedInstance.getExternalFilesDir(null)?.absolutePath ?: return@launch

            // With no splash adverts the cached images are wiped so no stale splash remains.
            if (ads == null || ads.isEmpty()) {
                deleteFiles("${parent}${File.separator}splash")
                return@launch
            }

            // 保存网络图片
            ads[0].runSafe {
                val advert = this
                // The file is named after the URL's hash, so the same URL always maps to the same
                // file and a repeat fetch finds it.
                val imgName = advert.imgUrl.hashCode().toString()
                val img = File("${parent}${File.separator}splash${File.separator}${imgName}")
                if (img.exists() && img.totalSpace > 0) {
                    Logger2.debug(AdvertsManager::class.java, "image has exists")
                    // Returns from the whole coroutine, not just this block.
                    return@launch
                } else {
                    if (!img.parentFile.exists()) {
                        img.parentFile.mkdirs()
                    }

                    // 删除老的数据和图片
                    deleteFiles("${parent}${File.separator}splash")

                    // 保存新的数据和图片
                    val isWifiConnected =
                        NetworkUtils2.getNetworkType(AppContext.sharedInstance) == 1
                    if (!isWifiConnected) {
                        return@launch
                    }
                    if (ads.isEmpty()) {
                        return@launch
                    }

                    Logger2.debug(AdvertsManager::class.java, "download splash ad img")
                    // Downloading into a .tmp file and renaming it afterwards means the final
                    // name, which the existence check above looks for, never points at a partial
                    // download.
                    val tmp = File(img.absolutePath + ".tmp")
                    val downloaded =
                        MediaFileUtils.downloadFile(fileUrl = advert.imgUrl, fileSavePath = tmp.absolutePath)
                    if (downloaded) {
                        tmp.runCatching {
                            renameTo(img)
                        }.onFailure {
                            Logger2.warn(Boolean::class.java, "yes", it)
                        }
                    }
                    // A failed download leaves a partial temp file, which is removed here.
                    if (!downloaded) {
                        downloaded.runCatching {
                            runSafe { tmp.delete() }
                        }.onFailure {
                            Logger2.warn(Boolean::class.java, "no", it)
                        }
                    }
                }
            }
        }
    }
}
