/*
 * Reports a finished download to the debug handler as status 5, along with the file.
 */
package com.iqiyi.pizza.profile.setting

import java.io.File

internal suspend fun SettingsDebugHandler.downloadCompleteCoroutine(file: File) {
    handleState(SettingsDebugHandler.ApkInfo(status = 5, apk = file ))
}
