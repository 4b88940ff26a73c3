/*
 * Fetches adverts through the repository with this object as the callback: a load clears the pop
 * and float lists, and a success refills them, stores the splash list as JSON in preferences and
 * posts a loaded event. Errors and failures are only logged. A background coroutine then caches
 * only the first splash advert's image in a splash folder under the external files directory.
 */
package com.iqiyi.pizza.app.manager

import com.iqiyi.pizza.util2.runSafe
import android.annotation.SuppressLint
import com.google.gson.Gson
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.AdvertsLoadedEvent
import com.iqiyi.pizza.arch.event.PizzaEventBus
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.AdvertsResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.utils.FileUtils
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.warn
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object AdvertsManager: PizzaBaseCallback<AdvertsResult>() {

    /**
     * Both lists stay null from a load until a success arrives.
     */
    var popAdvert: List<AdvertsResult.Advert>? = null
    var floatAdvert: List<AdvertsResult.Advert>? = null

    fun loadAdverts() {
        popAdvert = null
        floatAdvert = null

        PizzaRepo.getAdverts(this)
    }

    override fun onSuccess(data: AdvertsResult?) {
        debug(AdvertsManager::class.java, "getAdverts, onSuccess.")
        // A null result leaves both lists null but still posts the event.
        popAdvert = data?.popAd
        floatAdvert = data?.floatAd

        saveSplashAds(data?.splashAd)

        PizzaEventBus.post(AdvertsLoadedEvent())
    }

    override fun onError(code: String) {
        warn(AdvertsManager::class.java, "getAdverts, onError: $code")
    }

    override fun onFailure(msg: String?) {
        warn(AdvertsManager::class.java, "getAdverts, onFailure: $msg")
    }

    private fun saveSplashAds(list: List<AdvertsResult.Advert>?) = GlobalScope.launch {
        PrefSettings.SPLASH_AD_INFO = Gson().toJson(list).also {
            debug(javaClass, "saveSplashAds, ads: $it")
        }

        AppContext.getExternalFilesDir(null)?.let {
            if (!list.isNullOrEmpty()) {
                list[0].runSafe {
                    // The file name is the URL's hash code, so the same URL maps to the same file
                    // across loads.
                    val imgName = imgUrl.hashCode().toString()
                    val saveFile = File(it.absolutePath + File.separator + "splash" + File.separator + imgName)
                    if (saveFile.exists() && saveFile.totalSpace > 0L) {
                        debug(AdvertsManager::class.java, "image has exists")
                        return@launch
                    }

                    if (!saveFile.parentFile.exists()) {
                        saveFile.parentFile.mkdirs()
                    }

                    // Old images are deleted before the network check, so when the network type is
                    // not 1 the folder stays empty until a later save.
                    deleteOldAdvertsImages(it.absolutePath + File.separator + "splash")

                    if (NetworkUtils.getNetType(AppContext) != 1 || list.isNullOrEmpty()) {
                        return@launch
                    }

                    debug(AdvertsManager::class.java, "download splash ad img")

                    // Downloading to a .tmp file and renaming only on success keeps a partial
                    // download out of the cached name.
                    val tempFile = File(saveFile.absolutePath + ".tmp")
                    val isSaveSuccess = FileUtils.downloadFileToLocal(imgUrl, tempFile.absolutePath)
                    if (isSaveSuccess) {
                        runSafe {
                            tempFile.renameTo(saveFile)
                        }
                    } else {
                        runSafe {
                            tempFile.delete()
                        }
                    }
                }
            } else {
                deleteOldAdvertsImages(it.absolutePath + File.separator + "splash")
            }
        }
    }

    /**
     * Each delete is wrapped on its own so one failing file does not stop the rest; a missing
     * folder lists null and nothing is deleted.
     */
    private fun deleteOldAdvertsImages(parentPath: String) = runSafe {
        File(parentPath).list()?.forEach {
            runSafe {
                File(parentPath, it).delete()
            }
        }
    }
}
