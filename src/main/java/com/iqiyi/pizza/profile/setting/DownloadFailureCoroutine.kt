/*
 * Reports a failed download to the debug handler as status 3, with a try-again-later message.
 */
package com.iqiyi.pizza.profile.setting

internal suspend fun SettingsDebugHandler.downloadFailureCoroutine() {
    handleState(SettingsDebugHandler.ApkInfo(status = 3,
            message =  "下载失败，请稍后再试。"))
}
