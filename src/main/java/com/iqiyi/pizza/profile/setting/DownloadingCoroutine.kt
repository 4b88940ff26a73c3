/*
 * Passes download progress to the debug handler as status 4, along with the percentage.
 */
package com.iqiyi.pizza.profile.setting

internal suspend fun SettingsDebugHandler.downloadingCoroutine(progress: Int) {
    handleState(SettingsDebugHandler.ApkInfo(status = 4, percentage = progress))
}
