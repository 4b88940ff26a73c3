package com.iqiyi.pizza.profile.setting

suspend fun SettingsDebugHandler.downloadingCoroutine(progress: Int) {
    // Sent for each progress update, with the percentage passed through unchanged.
    dispatchState(SettingsDebugHandler.ApkInfo(status = 4, percentage = progress))
}
