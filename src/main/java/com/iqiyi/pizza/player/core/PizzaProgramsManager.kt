/*
 * Single shared wrapper around the player library's programs manager. start creates the manager,
 * and pushes before it are ignored. pushFront sends URLs to the manager and records each in a
 * per-pool LRU cache of ten. An entry leaving the cache is deleted from the manager again. With
 * player debugging on, a playing event is matched back to a pool through the cached keys and
 * forwarded to that pool's registered CacheCallback. release deletes everything and destroys the
 * manager.
 */
package com.iqiyi.pizza.player.core

import android.support.v4.util.LruCache
import com.iqiyi.pizza.log.LogFacade.debugDebug as dError
import com.iqiyi.pizza.log.LogFacade.pumaDebug as puDebug
import com.iqiyi.pizza.utils.runSafe
import com.norvabex.player.programsmanager.IMctoProgramsManager
import com.norvabex.player.programsmanager.IMctoProgramsManagerHandler
import com.norvabex.player.programsmanager.ProgramsManager
import org.json.JSONObject
import java.util.HashMap

object PizzaProgramsManager : IMctoProgramsManagerHandler {

    interface CacheCallback {
        fun onPlaying(playingInfo: String)
    }

    /**
     * 自动管理某个[PlayerPool]的LRU缓存
     */
    private class VideoUrlCache : LruCache<Int, VideoUrl>(10) {
        /**
         * Every entry counts as one, so the limit of 10 means ten URLs per pool.
         */
        override fun sizeOf(key: Int, value: VideoUrl): Int {
            return 1
        }

        /**
         * Runs on eviction, remove and evictAll alike, so any URL that leaves the cache is also
         * deleted from the programs manager.
         */
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: VideoUrl, newValue: VideoUrl?) {
            delete(oldValue)
        }
    }


    private var programsManager: IMctoProgramsManager? = null

    private var started = false

    private val poolCaches = HashMap<String, VideoUrlCache>()

    private val cacheCallbacks = HashMap<String, CacheCallback>()

    fun pushFront(poolId: String, videoUrls: List<VideoUrl>) {
        if (started && videoUrls.isNotEmpty()) {
            // Pushing from last to first leaves videoUrls[0] at the front: for [a, b, c] the
            // pushes are c, b, a.
            for (i in (videoUrls.size - 1) downTo 0) {
                doPushFront(poolId, videoUrls[i])
            }
        }
    }

    private fun doPushFront(poolId: String, videoUrl: VideoUrl, localVideoPath: String? = null) {
        if (!videoUrl.isEmpty() || !localVideoPath.isNullOrEmpty()) {
            puDebug("PizzaProgramsManager", "pushFront poolId: $poolId, videoUrl: $videoUrl")
            val poolCache = getPoolCache(poolId)
            // OnProgramPlaying rebuilds this same key from the reported filename and URL to find
            // the owning pool.
            val key = videoUrl.hashCode()
            // An entry already cached is kept, but the URL is still pushed to the manager below.
            if (poolCache[key] == null) {
                poolCache.put(key, videoUrl)
            }
            val movieParams = buildMovieParams(videoUrl, localVideoPath)
            programsManager?.PushFront(movieParams)
        }
    }

    private fun getPoolCache(poolId: String): VideoUrlCache {
        return poolCaches[poolId] ?: VideoUrlCache().also { poolCaches[poolId] = it }
    }

    fun delete(videoUrl: VideoUrl, localPath: String? = null) {
        puDebug("PizzaProgramsManager", "delete $videoUrl")
        val movieParams = buildMovieParams(videoUrl, localPath)
        programsManager?.Delete(movieParams)
    }

    @Synchronized
    fun start() {
        if (!started) {
            started = true
            programsManager = ProgramsManager.CreateMctoProgramsManager(this)
        }
    }

    @Synchronized
    fun clearCache(poolId: String) {
        cacheCallbacks.remove(poolId)
        // evictAll fires entryRemoved for each entry, which deletes those URLs from the manager.
        poolCaches.remove(poolId)?.evictAll()
    }

    @Synchronized
    fun release() {
        if (started) {
            cacheCallbacks.clear()
            programsManager?.also {
                // The caches are emptied while the manager is still set, so their deletions reach
                // it before it is destroyed.
                poolCaches.values.forEach { it.evictAll() }
                poolCaches.clear()
                ProgramsManager.DestoryMctoProgramsManager(it)
                programsManager = null
            }
            started = false
        }
    }

    override fun OnProgramPushed(playingInfo: String?) {
        puDebug("PizzaProgramsManager", "OnProgramPushed $playingInfo")
    }

    override fun OnProgramDeleted(delInfo: String?) {
        try {
            puDebug("PizzaProgramsManager", "OnProgramDeleted $delInfo")
        } catch (e: Throwable) {
            dError("PizzaProgramsManager", "puma callback excepted: ${e.message}")
        }
    }

    override fun OnProgramPlaying(playingInfo: String?) {
        if (!PlayerRepo.playerConfig.debugPlayer) {
            return
        }
        if (playingInfo.isNullOrEmpty()) {
            return
        }

        runSafe {
            // The filename field holds another JSON string, which is parsed again. The URL comes
            // from the first spd_urls entry's l value, or is empty when the array is missing or
            // empty.
            val innerJson = JSONObject(playingInfo).optString("filename")
            val moveJson = JSONObject(innerJson)
            val fileName = moveJson.optString("filename")
            val urlsJson = moveJson.optJSONArray("spd_urls")
            val fileUrl = if (urlsJson == null || urlsJson.length() <= 0) "" else urlsJson.getJSONObject(0).optString("l")
            val key = VideoUrl(fileName, fileUrl).hashCode()
            for ((poolId, cache) in poolCaches) {
                if (cache[key] != null) {
                    puDebug("PizzaProgramsManager", "[$poolId].onPlaying $playingInfo")
                    cacheCallbacks[poolId]?.onPlaying(playingInfo)
                    // Returning after the first matching pool means at most one callback hears of
                    // each playing event.
                    return
                }
            }
        }
    }

    override fun OnProgramPreloaded(playingInfo: String?) {
        puDebug("PizzaProgramsManager", "OnProgramPreloaded $playingInfo")
    }

    fun registerCacheCallback(poolId: String, callback: CacheCallback) {
        cacheCallbacks[poolId] = callback
    }

    fun unregisterCacheCallback(poolId: String) {
        cacheCallbacks.remove(poolId)
    }

}
