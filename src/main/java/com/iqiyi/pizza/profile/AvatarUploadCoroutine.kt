/*
 * Starts an avatar upload: it initialises the uploader, records the start time and hands the image
 * path to OvenRepo with a callback that uses that time for durations.
 */
package com.iqiyi.pizza.profile

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.main.initUploader
import com.iqiyi.pizza.util2.ClickUtils
import com.velreren.qyuploader.net.OvenRepo
import java.io.File

internal class AvatarUploadCoroutine(val activity: ModifyProfileActivity, val imagePath: String, val imageFile: File) {

    fun upload() {
        initUploader(AppContext.sharedInstance)
        val startTime: Long = ClickUtils.getElapsedRealtime()
        OvenRepo.uploadImage("PIZZA", imagePath, AvatarUploadCallback(this, startTime))
    }
}
