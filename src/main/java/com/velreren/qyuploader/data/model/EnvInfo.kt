package com.velreren.qyuploader.data.model

import android.content.Context

/**
 * 业务环境信息
 * @param appContext APP环境
 * @param deviceId DeviceId
 * @param fingerprint 设备指纹
 * @param channelKey 渠道
 * @param authcookie 用户cookie
 * @param logStoreDir 日志路径
 * @param deviceModel 设备型号
 */
data class EnvInfo(
    var appContext: Context,
    var deviceId: String,
    var fingerprint: String,
    var channelKey: String,
    var authcookie: String,
    var logStoreDir: String,
    var deviceModel: String
)
