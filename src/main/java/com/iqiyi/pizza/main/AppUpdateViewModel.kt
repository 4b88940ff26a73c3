package com.iqiyi.pizza.main

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UpdateInfo
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.Logger2
import com.velreren.qptimize.QptimizeClient
import kotlinx.coroutines.Job
import java.util.concurrent.TimeUnit

class AppUpdateViewModel(app: Application) : ViewControllerOwner(app) {

    /**
     * LiveData that notifies the latest update info.
     */
    val updateInfoLiveData = MutableLiveData<Resource<UpdateInfo>>()

    /**
     * LiveData that notifies whether there exists an available update.
     */
    val updateAvailableLiveData = MutableLiveData<Boolean>()

    /**
     * The canary channel never overwrites the stored original channel, so the stored value stays
     * the last non-canary key.
     */
    init {
        if (ChannelProperties.getChannelKey() != "pizza_canary") {
            PrefSettings.APP_UPDATE_ORIGINAL_CHANNEL = ChannelProperties.getChannelKey()
        }
    }

    /**
     * Launches a check for a new version.
     */
    fun checkForUpdate(forceCheck: Boolean = false): Job {
        // Returns the job so callers can cancel or join the check.
        return launchOnMain { checkNewVersionCoroutine(forceCheck) }
    }

    /**
     * Loads the cached update info.
     *
     * @return the cached info if it is valid and should be shown, else null
     */
    internal fun loadCachedUpdateInfo(forceCheck: Boolean): UpdateInfo? {
        val cachedInfo = PrefSettings.APP_UPDATE_LAST_UPDATE_INFO
        if (cachedInfo.isEmpty()) {
            return null
        }
        // A value that parses to null counts as no cache. handleUpdateInfo runs even when the show
        // flag is false, so it still rewrites the cache, the LiveData and the check result.
        val updateInfo = Gson().fromJson<UpdateInfo?>(cachedInfo, UpdateInfo::class.java)
        // Only an already downloaded version is shown again, when forced or when the check is due
        if (updateInfo == null || !handleUpdateInfo(updateInfo,
                        isDownloadedVersion(updateInfo) && (forceCheck || isCheckDue(ClickUtils.getCurrentTimeMillis())))) {
            return null
        } else {
            return updateInfo
        }
    }

    /**
     * Fetches the update info of a channel from remote.
     *
     * @param channel channel to be fetched
     * @return the update info to show, or an error if fetching failed
     */
    internal suspend fun checkRemoteNewVersion(channel: String, forceCheck: Boolean): Resource<UpdateInfo> {
        val resource = PizzaManager.instance.getChannelInfo(channel)
        if (!resource.isSuccessful) {
            val msg = resource.msg
            Logger2.warn(this::class.java, "checkRemoteNewVersion($channel), failed: $msg")
            // A null message becomes an empty error message.
            return Resource.error(null, msg ?: "")
        }

        val updateInfo = resource.data
        // A null or invalid info, or one whose check is not due, yields success with null, which
        // means nothing to show rather than a failure.
        val finalInfo = if (updateInfo != null
                && handleUpdateInfo(updateInfo, forceCheck || isCheckDue(ClickUtils.getCurrentTimeMillis()))) {
            updateInfo
        } else {
            null
        }
        return Resource.success(finalInfo)
    }

    /**
     * Checks the canary channel when the "canary_version" experiment is enabled.
     */
    internal suspend fun checkCanaryVersion(forceCheck: Boolean): Resource<UpdateInfo> {
        // A missing experiment value, or any value other than "true" ignoring case, skips the
        // canary check.
        val useCanaryVersion = QptimizeClient.getExperimentValue("canary_version")?.toBoolean() ?: false
        if (!useCanaryVersion) {
            return Resource.success(null)
        }

        return checkRemoteNewVersion("pizza_canary", forceCheck)
    }

    /**
     * Caches a valid update info and records the check result.
     *
     * @param updateInfo should have valid update data
     *
     * @return true if an update is available and [forceCheck] is set
     */
    private fun handleUpdateInfo(updateInfo: UpdateInfo, forceCheck: Boolean): Boolean {
        // Invalid info changes nothing: no cache write and no LiveData update.
        if (!updateInfo.isValidInfo()) {
            return false
        }

        // When an update exists, the info is cached and availability is published whatever
        // forceCheck is. forceCheck only decides whether the check time is stamped and whether
        // true is returned.
        if (updateInfo.checkUpdate()) {
            PrefSettings.APP_UPDATE_LAST_UPDATE_INFO = Gson().toJson(updateInfo)
            updateAvailableLiveData.value = true
            val currentTime = ClickUtils.getCurrentTimeMillis()
            if (forceCheck) {
                try {
                    // Stamping the time restarts the one-day window used by isCheckDue.
                    PrefSettings.APP_UPDATE_LAST_CHECK_TIME = currentTime
                } catch (t: Throwable) {
                    Logger2.warn(Boolean::class.java, "yes", t)
                }
            }
            PrefSettings.APP_UPDATE_LAST_CHECK_RESULT = true

            return forceCheck
        } else {
            PrefSettings.APP_UPDATE_LAST_CHECK_RESULT = false
            updateAvailableLiveData.value = false
            // No update means the update directory is deleted.
            AppDirectories.deleteUpdateDir(AppContext.sharedInstance)
            return false
        }
    }

    private fun isCheckDue(currentTime: Long): Boolean {
        // Due once at least a full day has passed. With the last check at 1,000 ms, a current time
        // of 86,401,000 ms is due and 86,400,999 ms is not.
        return currentTime - PrefSettings.APP_UPDATE_LAST_CHECK_TIME >= TimeUnit.DAYS.toMillis(1L)
    }

    private fun isDownloadedVersion(updateInfo: UpdateInfo): Boolean {
        return PrefSettings.APP_UPDATE_LAST_DOWNLOAD_VERSION == updateInfo.version
    }

    internal fun hasValidData(resource: Resource<UpdateInfo>): Boolean {
        return resource.status == Status.SUCCESS && resource.data != null
    }
}
