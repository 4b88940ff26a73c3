/*
 * Posts update-check state to updateInfoLiveData. It posts loading first, then the cached update
 * info when offline. Otherwise it posts the remote result, or the canary check when the remote
 * result lacks valid data.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.util2.NetworkUtils2

/**
 * check new version coroutine
 */
internal suspend fun AppUpdateViewModel.checkNewVersionCoroutine(forceCheck: Boolean) {
    updateInfoLiveData.value = Resource.loading(null)
    if (!NetworkUtils2.isNetworkAvailable(AppContext.sharedInstance)) {
        // Offline, cached info becomes a success. No cache gives an error with an empty message,
        // and no network call is made.
        val cachedUpdateInfo = loadCachedUpdateInfo(forceCheck)
        val resource = cachedUpdateInfo?.let {
            Resource.success(it)
        } ?: Resource.error(null, "")
        updateInfoLiveData.value = resource
        return
    }
    var channelKey = ChannelProperties.getChannelKey()
    val originalChannel = PrefSettings.APP_UPDATE_ORIGINAL_CHANNEL
    // the canary channel checks against the stored original channel when there is one
    if (channelKey == "pizza_canary" && !originalChannel.isBlank()) {
        channelKey = originalChannel
    }
    val remoteResult = checkRemoteNewVersion(channelKey, forceCheck)
    // The canary check runs only when hasValidData rejects the remote result, and it reuses the
    // same forceCheck.
    updateInfoLiveData.value = if (hasValidData(remoteResult)) {
        remoteResult
    } else {
        checkCanaryVersion(forceCheck)
    }
}
