package com.iqiyi.pizza.utils

import com.iqiyi.pizza.util2.DeviceInfoHelper

/**
 * The device id the player, the patch and IM registrations send: the device's qiyi id
 * (DeviceInfoHelper).
 */
object DeviceHelper {

    fun getDeviceId(): String = DeviceInfoHelper.getQiyiId()

    val deviceId: String
        @JvmName("deviceIdValue") get() = getDeviceId()
}
