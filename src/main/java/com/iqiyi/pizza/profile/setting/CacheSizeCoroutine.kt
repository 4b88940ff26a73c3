/*
 * Adds up the size of every app directory and gives the total to the fragment to show.
 */
package com.iqiyi.pizza.profile.setting

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.computeSize
import java.io.File

/**
 * 更新缓存大小的自定义协程。
 */
class CacheSizeCoroutine(private val fragment: SettingHomeFragment) {

    fun run() {
        val root = AppDirectories.getAllDirs(AppContext.sharedInstance)
        // A null directory counts as zero, so sizes 3 and 5 plus a null give 8.
        val totalSize = root.fold(0L, { total, file ->
            total + (file?.let(File::computeSize) ?: 0L)
        })
        // The sum runs on the calling thread before this call.
        fragment.showCacheSize(totalSize)
    }
}
