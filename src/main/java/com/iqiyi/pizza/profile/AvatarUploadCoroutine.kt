package com.iqiyi.pizza.profile

import android.os.Build
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.constants.PlatformInfo
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.login.passport.PassportUtils
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.velreren.qyuploader.QYUploadManager
import com.velreren.qyuploader.data.model.EnvInfo
import com.velreren.qyuploader.data.model.ModuleSpecInfo
import com.velreren.qyuploader.net.OvenRepo
import java.io.File

/**
 * Holds what one avatar upload needs. The callback reaches the activity and file through this
 * object.
 */
internal class AvatarUploadCoroutine(val activity: ModifyProfileActivity, val imagePath: String, val imageFile: File) {

    fun upload() {
        // The uploader reads the device, channel and signed-in user from its environment.
        QYUploadManager.init(EnvInfo(AppContext.sharedInstance, DeviceInfoHelper.getQiyiId(), PizzaRepo.getPageTag(),
                ChannelProperties.getChannelKey(), PassportUtils.getAuthcookie() ?: "", "", Build.MODEL))
        QYUploadManager.initModuleInfo("PIZZA", ModuleSpecInfo(BuildConfig.VERSION_NAME, PlatformInfo.QYPID, "281",
                PassportUtils.getUserId() ?: "", null))
        // Taken just before the upload starts, so reported durations cover the whole transfer.
        val startTime: Long = ClickUtils.getElapsedRealtime()
        OvenRepo.uploadImage("PIZZA", imagePath, AvatarUploadCallback(this, startTime))
    }
}
