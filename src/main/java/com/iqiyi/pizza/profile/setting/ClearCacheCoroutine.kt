package com.iqiyi.pizza.profile.setting

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AppDirectories
import kotlin.io.deleteRecursively

suspend fun SettingActivity.clearCacheCoroutine(): Boolean {
    val context = AppContext.sharedInstance
    // every directory is deleted, even after an earlier one failed
    val result = AppDirectories.getAllDirs(context).fold(true) {
        // A null directory or a failed delete makes the whole result false.
        last, item -> last and (item?.deleteRecursively() == true)
    }

    return result
}
