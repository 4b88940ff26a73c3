/*
 * Coroutine block that prunes cached media at most once per day. When more than a day has passed
 * since the last recorded clean, it wipes the frame and movie dirs and records the time. It then
 * trims the music and thumbnail dirs by age until each is no larger than 100 MB, and deletes
 * published files older than one day.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util.AppDirectories
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.TimeUnit

internal class CleanCacheCoroutine(private val activity: MainActivity) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val now = System.currentTimeMillis()
        if (now - PrefSettings.LAST_CLEAN_CACHE_TIME > TimeUnit.DAYS.toMillis(1)) {
            AppDirectories.getFramesAndMoviesDirs(AppContext.sharedInstance).forEach { it.deleteRecursively() }
            PrefSettings.LAST_CLEAN_CACHE_TIME = now

            AppDirectories.getMusicAndThumbnailDirs(AppContext.sharedInstance).forEach {
                // Age limits tighten on each pass, deleting files older than 20, 15, 10, 5 and
                // then 0 days. It stops once the dir is at or under 104857600 bytes, and the 0-day
                // pass matches any file not modified after now.
                loop@ for (i in 20 downTo 0 step 5) {
                    // 100 MB
                    if (MediaFileUtils.getFileSize(it.absolutePath) <= 104857600) {
                        break@loop
                    }
                    it.walkBottomUp().forEach {
                        if (it.exists()
                                && !it.isDirectory
                                && now - it.lastModified() >= TimeUnit.DAYS.toMillis(i.toLong())) {
                            it.delete()
                        }
                    }
                }
            }
            // 删除一天前录制的
            AppDirectories.getPublishedDir(activity).walkBottomUp().forEach {
                if (it.isFile
                        && now - it.lastModified() > TimeUnit.DAYS.toMillis(1L)) {
                    it.delete()
                }
            }
        }
    }
}
