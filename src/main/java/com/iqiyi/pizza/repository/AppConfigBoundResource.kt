/*
 * Fetches app configuration on every request, ignoring cached data. processResponseBody pushes
 * each response's values into preload and player settings and passes the config to the
 * PizzaManager owner as a side effect. The body itself is returned unchanged.
 */
package com.iqiyi.pizza.repository

import android.content.Context
import android.net.ConnectivityManager
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.AppConfigInfo
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.player.core.PlayerRepo
import com.iqiyi.pizza.player.core.PreloadConfig
import kotlin.coroutines.CoroutineContext

class AppConfigBoundResource(private val owner: PizzaManager, context: CoroutineContext)
    : NetworkBoundResource<AppConfigInfo, AppConfigInfo>(context) {

    override fun shouldFetch(data: AppConfigInfo?) = true

    override fun createCall() = owner.liveDataRequester.getConfigs()

    /**
     * Each field applies only when present, and size strings only when they parse as Long, so
     * "abc" keeps the old value. A null info still reaches updateAppConfig.
     */
    private fun applyConfigInfo(info: AppConfigInfo?): AppConfigInfo? {
        if (info != null) {
            info.videoCacheSize?.toLongOrNull()?.also { PreloadConfig.preloadSize = it }
            info.cellNetCacheSize?.toLongOrNull()?.also { PreloadConfig.preloadSizeCellular = it }
            // Program preload time follows network type: a cellular link takes the cellular size,
            // other links the video size.
            val preloadSize = if (isOnCellular()) info.cellNetCacheSize else info.videoCacheSize
            preloadSize?.toLongOrNull()?.also { PlayerRepo.setProgramPreloadTime(it) }
            info.enableStoreCdnUrl?.also { PlayerRepo.setEnableStoreCdnUrl(it) }
            info.preloadParallelCount?.also { PlayerRepo.setPreloadParallelCount(it) }
            info.h265CacheSize?.toLongOrNull()?.also { PreloadConfig.preloadSizeH265 = it }
        }
        owner.updateAppConfig(info)
        return info
    }

    /**
     * Only an active TYPE_MOBILE network counts. With no service or no active network the result
     * is false, so the video size is used.
     */
    private fun isOnCellular(): Boolean {
        val cm = AppContext.sharedInstance.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return cm?.activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE
    }

    /**
     * apply returns body itself, whatever applyConfigInfo returns.
     */
    override fun processResponseBody(body: AppConfigInfo?) = body.apply { applyConfigInfo(this) }

}
