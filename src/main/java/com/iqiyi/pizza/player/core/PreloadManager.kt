/*
 * Wraps a single programs-manager instance that preloads videos, and keeps one small LRU cache of
 * requests and one playback callback per pool id. init must run before pushAllFront does anything,
 * and release destroys the manager and drops all pools and callbacks. Pushed requests are
 * remembered in their pool, so later lookups and deletes reuse the same parameters. When a request
 * leaves a pool's cache, by eviction or clearing, a delete is sent for its video. Playing
 * notifications are matched back to a pool by file name to reach that pool's callback.
 */
package com.iqiyi.pizza.player.core

import android.support.v4.util.LruCache
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.runSafe
import com.norvabex.player.programsmanager.IMctoProgramsManager
import com.norvabex.player.programsmanager.IMctoProgramsManagerHandler
import com.norvabex.player.programsmanager.ProgramsManager
import org.json.JSONObject

object PreloadManager : IMctoProgramsManagerHandler {

    private const val TAG = "PreloadManager"

    private var initialized = false
    private var programsManager: IMctoProgramsManager? = null
    private val poolCaches = hashMapOf<String, PoolCache>()
    private val callbacks = hashMapOf<String, PlaybackCallback>()

    fun pushAllFront(poolId: String, urls: List<VideoUrl>) {
        if (initialized && urls.isNotEmpty()) {

            // Walks the list from last to first, so [a, b, c] is pushed as c, b, a and urls[0]
            // goes last.
            for (i in urls.indices.reversed()) {
                pushFront(poolId, urls[i])
            }
        }
    }

    private fun pushFront(poolId: String, videoUrl: VideoUrl) {
        if (videoUrl.isUrlMissing()) return
        LogFacade.pumaVerbose(TAG, "pushFront poolId: $poolId, videoUrl: $videoUrl")
        val cache = getPool(poolId)
        // This resolves to the one-argument overload, so a fresh type-12 request is built even if
        // the pool already holds one.
        val playParams = createRequest(videoUrl)

        // The first stored request for a url is kept, but the manager is still given the new one.
        if (cache[videoUrl.url] == null) {
            cache.putRequest(videoUrl.url, playParams)
        }
        programsManager?.PushFront(playParams.toMovieParams())
    }

    fun delete(videoUrl: VideoUrl) {
        LogFacade.pumaVerbose(TAG, "delete $videoUrl")
        // The explicit null selects the overload that reuses a cached request from any pool before
        // building a new one.
        val playParams = createRequest(videoUrl, null)
        programsManager?.Delete(playParams.toMovieParams())
    }

    override fun OnProgramDeleted(program: String?) {
        try {
            LogFacade.pumaVerbose(TAG, "OnProgramDeleted $program")
        } catch (e: Throwable) {
            LogFacade.debugDebug(TAG, "puma callback excepted: ${e.message}")
        }
    }

    override fun OnProgramPlaying(program: String?) {
        if (PlayerRepo.playerConfig.isPreloadNotifyEnabled() && !program.isNullOrEmpty()) {
            runSafe {

                // The outer filename field holds a JSON string whose own filename, cut at '?',
                // gives the cache key; e.g. a.mp4?prio=265 becomes a.mp4.
                val fileName = JSONObject(JSONObject(program).optString("filename"))
                        .optString("filename").substringBefore('?')
                poolCaches.onEach { (poolId, cache) ->
                    if (cache[fileName] != null) {
                        LogFacade.pumaVerbose(TAG, "[$poolId].onPlaying $program")
                        callbacks[poolId]?.onPlaying(program)
                        // This return leaves OnProgramPlaying, so only the first pool found
                        // holding the file gets a callback.
                        return
                    }
                }
            }
        }
    }

    override fun OnProgramPreloaded(program: String?) {
        LogFacade.pumaVerbose(TAG, "OnProgramPreloaded $program")
    }

    override fun OnProgramPushed(program: String?) {
        LogFacade.pumaVerbose(TAG, "OnProgramPushed $program")
    }

    fun findRequest(oriUrl: String): VideoParams? {
        // Pool order follows the hash map, so when a url sits in several pools, which match is
        // returned is not fixed.
        poolCaches.forEach { (_, poolCache) ->
            val found = poolCache[oriUrl]
            if (found != null) return found
        }
        return null
    }

    @Synchronized
    fun init() {
        if (initialized) return
        initialized = true
        programsManager = ProgramsManager.CreateMctoProgramsManager(this)
    }

    @Synchronized
    fun release() {
        if (!initialized) return
        callbacks.clear()
        programsManager?.let {
            // evictAll runs while the manager still exists, because each removal sends a delete
            // through entryRemoved.
            poolCaches.forEach { (_, cache) -> cache.evictAll() }
            poolCaches.clear()
            ProgramsManager.DestoryMctoProgramsManager(it)
            programsManager = null
        }
        initialized = false
    }

    @Synchronized
    fun removePool(poolId: String) {
        callbacks.remove(poolId)
        poolCaches.remove(poolId)?.evictAll()
    }

    fun removeCallback(poolId: String) {
        callbacks.remove(poolId)
    }

    fun setCallback(poolId: String, callback: PlaybackCallback) {
        callbacks[poolId] = callback
    }

    private fun getPool(poolId: String): PoolCache {
        return poolCaches.getOrPut(poolId) { PoolCache(poolId) }
    }

    /**
     * Holds at most 10 requests per pool, keyed by url.
     */
    private class PoolCache(private val poolId: String) : LruCache<String, VideoParams>(10) {

        override fun entryRemoved(evicted: Boolean, key: String, oldValue: VideoParams, newValue: VideoParams?) {
            delete(oldValue.videoUrl)
            Logger2.debug(PoolCache::class.java, "entryRemoved from pool($poolId)")
        }

        fun putRequest(key: String, value: VideoParams): VideoParams? = super.put(key, value)
    }

    interface PlaybackCallback {
        fun onPlaying(program: String)
    }
}
