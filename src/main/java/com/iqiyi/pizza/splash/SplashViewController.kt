/*
 * Drives the splash screen's advert image. showSplash reads the advert list JSON cached in
 * PrefSettings, keeps the first advert and, on a background coroutine, checks its validity, its
 * time window and its image file under the external files dir at splash/<hash of imgUrl>. If that
 * file exists and is non-empty, it switches to the main dispatcher and, unless the activity is
 * finishing or destroyed, preloads the image with Glide. The loaded drawable is then published
 * through drawableLiveData. Show count and reset actions delegate to PizzaManager.
 */
package com.iqiyi.pizza.splash

import com.iqiyi.pizza.util2.runSafe
import com.iqiyi.pizza.util2.tryOrNull
import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.ImageLoader2
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.download.AdvertsManager
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.ext.no
import com.iqiyi.pizza.data.model.AdvertsResult
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class SplashViewController : ViewController() {

    private val tag = "splash"
    /**
     * Set with value, not postValue, from the Glide listener, which Glide calls on the main
     * thread.
     */
    val drawableLiveData = MutableLiveData<Drawable>()

    /**
     * Written from a background coroutine; stays unchanged when the cached JSON is empty or the
     * external dir is unavailable.
     */
    var advert: AdvertsResult.Advert? = null

    init {
        FeedRepository.prefetchAll()
    }

    /**
     * A null callback means a loaded drawable is silently dropped.
     */
    private class SplashImageListener(private val callback: ((Drawable) -> Unit)?) :
            RequestListener<Drawable> {

        override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
        ): Boolean {
            LogFacade.mainVerbose("SplashViewController", "load splash local image failed: ${e?.message}")
            // Returning true marks the failure as handled, so the target gets no error callback.
            return true
        }

        override fun onResourceReady(
                drawable: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
        ): Boolean {
            drawable?.let { callback?.invoke(it) }
            // Returning true keeps Glide from passing the drawable to the target, so it arrives
            // only through the callback.
            return true
        }
    }

    private fun loadCachedSplashAds(activity: SplashActivity) {
        val json = PrefSettings.SPLASH_AD_INFO
        Logger2.debug(SplashViewController::class.java, "loadCachedSplashAds, adsContent: $json")
        if (json.isEmpty()) {
            return
        }
        GlobalScope.launch {
            val externalDir = AppContext.sharedInstance.getExternalFilesDir(null) ?: return@launch
            this@SplashViewController.advert = json.tryOrNull {
                val splashAdArray: List<AdvertsResult.Advert> =
                        Gson().fromJson(json, object : TypeToken<List<AdvertsResult.Advert>>() {}.type)
                // Only the first advert is used; an empty list yields null.
                if (splashAdArray.isNotEmpty()) splashAdArray[0] else null
            }

            advert?.let { ad ->
                ad.runSafe {
                    if (!ad.isValid()) {
                        return@launch
                    }
                    // The file name derives only from imgUrl, so the same URL always maps to the
                    // same cached file.
                    val hash = ad.imgUrl.hashCode()
                    val localFile = File(externalDir.absolutePath + File.separator + tag + File.separator + hash)
                    // Example: start 1000, end 2000 and now 2500 give end < now, so the file is
                    // deleted and nothing is shown.
                    val start = ad.startTime
                    val end = ad.endTime
                    val now = System.currentTimeMillis()
                    // The cached image is dropped once the advert is outside its display period
                    if (start > now || end < now) {
                        ad.runSafe {
                            localFile.delete()
                        }
                        return@launch
                    }
                    // The directory is created even when the image turns out to be absent just
                    // below.
                    if (!localFile.parentFile.exists()) {
                        localFile.parentFile.mkdirs()
                    }
                    if (!localFile.exists()) {
                        return@launch
                    }
                    // A zero-length file counts as unusable and is deleted.
                    if (localFile.length() <= 0) {
                        ad.runSafe {
                            localFile.delete()
                        }
                        return@launch
                    }

                    // Glide must be started on the main thread, and the activity may have closed
                    // during the background work.
                    launch(mainDispatcher) {
                        (activity.isFinishing || activity.isDestroyed).no {
                            loadLocalImage(activity, localFile)
                        }
                    }
                }
            }
        }
    }

    val isSplashAdEnabled: Boolean
        get() {
        // Enabled status depends only on whether contacts were uploaded.
        return PizzaManager.instance.isContactsUploaded()
    }

    val showCount get() = PizzaManager.instance.requestCounter.get()

    fun resetSplash() {
        PizzaManager.instance.startSyncJob()
    }

    fun resetShowCount() {
        PizzaManager.instance.requestCounter.set(0)
    }

    private fun loadLocalImage(activity: Activity, file: File) {
        val screenSize = AndroidUtils.getScreenSize(AppContext.sharedInstance)
        // Both caches are skipped because the source is already a local file. Example: a 1080x1920
        // screen at density 3 gives 96dp = 288px, so the target size is 1080x1632.
        ImageLoader2.with(activity)
                .loadUri(Uri.fromFile(file))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimateRequest()
                .override(screenSize.x, screenSize.y - 96.dpToPxInt()) // full screen width, height less 96dp
                .listener(SplashImageListener { drawableLiveData.value = it })
                .preload()
    }

    fun showSplash(activity: SplashActivity) {
        // Loading is asynchronous, so unregister runs before any image is ready.
        loadCachedSplashAds(activity)
        AdvertsManager.unregister()
    }
}
