/*
 * Copies a fetched app configuration into PrefSettings and triggers startup dialogs. A SUCCESS
 * emission stores orientation, privacy, camera and upload settings, requests the privacy dialog
 * and may launch the update dialog on the main thread. An ERROR emission only requests the privacy
 * dialog with false, and other emissions are ignored.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.app.download.StartupDialogManager
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.AppConfigInfo
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util.launchOnMain

internal class AppConfigObserver(private val activity: MainActivity) : Observer<Resource<AppConfigInfo>> {
    override fun onChanged(it: Resource<AppConfigInfo>?) {
        if (it?.status == Status.SUCCESS) {
            // "hor" stores 1 and "ver" stores 0; any other value or null leaves the stored
            // orientation unchanged.
            when(it.data?.playerOrientation) {
                "hor" -> 1
                "ver" -> 0
                else -> null
            }?.let { PrefSettings.ALBUM_PLAYER_ORIENTATION = it }
            it.data?.policyVersion?.let {
                // true is passed only when the server's policy version differs from the stored one
                // or agreement is missing; then the stored version is replaced and agreement reset
                // before the dialog is requested.
                if (it == PrefSettings.PRIVACY_POLICY_VERSION && PrefSettings.PRIVACY_POLICY_AGREED) {
                    StartupDialogManager.showPrivacyDialog(false)
                } else {
                    PrefSettings.PRIVACY_POLICY_VERSION = it
                    PrefSettings.PRIVACY_POLICY_AGREED = false
                    StartupDialogManager.showPrivacyDialog(true)
                }
            }
            if (it.data?.android == true) {
                try {
                    launchOnMain(block = ShowUpdateDialogCoroutine())
                } catch (e: Throwable) {
                    Logger2.error(Boolean::class.java, "yes", e)
                }
            }
            // Without a policy version the block above is skipped, so the dialog is still
            // requested here, with false.
            if (it.data?.policyVersion == null) {
                StartupDialogManager.showPrivacyDialog(false)
            }
            it.data?.popupFlag
            it.data?.let {
                PrefSettings.SHOOT_MODE_LEVEL = it.shootModeLevel
                PrefSettings.SHOOT_TAB_SELECTED = it.shootTabSelected
                // Stored one higher, so a homeTabSelected of 0 becomes 1.
                PrefSettings.CONTROL_HOME_INDEX = it.homeTabSelected + 1
                PrefSettings.CAMERA_USE_DEFAULT_PARAMS = it.cameraUseDefaultParams
                if (it.cameraUseDefaultParams) {
                    PrefSettings.CAMERA_FILTER_INDEX = it.cameraFilterIndex
                    PrefSettings.CAMERA_BEAUTY_LEVEL = it.cameraBeautyFace
                    PrefSettings.CAMERA_THIN_FACE_LEVEL = it.cameraThinFace
                }
                PrefSettings.PUBLISH_UPLOAD_USE_SLICING = it.useUploadSlicing
                // A zero or negative concurrency keeps the existing PrefSettings value.
                if (it.uploadConcurrency > 0) {
                    PrefSettings.PUBLISH_CONCURRENCY = it.uploadConcurrency
                }
            }
        } else if (it?.status == Status.ERROR) {
            StartupDialogManager.showPrivacyDialog(false)
        }
    }
}
