/*
 * Holds process-wide environment state in a singleton. initialize copies the host-supplied values
 * and fills in a default log directory. Per-module info is stored by app id and read back through
 * getters that return null when absent. Every field stays null or zero until initialize runs.
 */
package com.velreren.qyuploader.common

import android.content.Context
import android.os.SystemClock
import com.velreren.qyuploader.data.model.EnvInfo
import com.velreren.qyuploader.data.model.ModuleSpecInfo
import java.io.File

/**
 * 环境相关信息
 */
object EnvironmentInfo {
    var appContext: Context? = null

    var deviceId: String? = null// 设备id
    var fingerprint: String? = null//手机指纹
    var channelKey: String? = null// 渠道code
    var authcookie: String? = null//账号的cookie值
    var logStoreDir: String? = null //日志存放目录
    var deviceModel: String? = null //手机型号

    /**
     * Taken from elapsedRealtime, so it is milliseconds since boot and comparable only with that
     * clock, not wall time.
     */
    var initTime: Long = 0

    /**
     * Keyed by app id; each getter returns null for an id never registered.
     */
    private val moduleSpecificInfo: MutableMap<String, ModuleSpecInfo> = mutableMapOf()

    /**
     * 获取user id
     */
    fun getUserId(appId: String): String? {
        return moduleSpecificInfo[appId]?.userId
    }

    /**
     * 获取ptid
     */
    fun getPtid(appId: String): String? {
        return moduleSpecificInfo[appId]?.ptid
    }

    /**
     * 获取归属品牌
     */
    fun getLogoCharacter(appId: String): String? {
        return moduleSpecificInfo[appId]?.logoCharacter
    }

    fun getAgentType(appId: String): String? {
        return moduleSpecificInfo[appId]?.agentType
    }

    /**
     * 获取模块对应的版本信息
     */
    fun getAppVersion(appId: String): String? {
        return moduleSpecificInfo[appId]?.appVersionName
    }

    /**
     * 设置模块信息
     */
    fun initModuleSpecInfo(appId: String, moduleInfo: ModuleSpecInfo) {
        // A repeated app id replaces the earlier info.
        moduleSpecificInfo[appId] = moduleInfo
    }

    /**
     * 初始化环境信息
     */
    fun initialize(envInfo: EnvInfo) {
        appContext = envInfo.appContext
        deviceId = envInfo.deviceId
        fingerprint = envInfo.fingerprint
        channelKey = envInfo.channelKey
        authcookie = envInfo.authcookie
        logStoreDir = envInfo.logStoreDir
        deviceModel = envInfo.deviceModel
        initTime = SystemClock.elapsedRealtime()
        // 初始化日志路径
        if (logStoreDir.isNullOrEmpty()) {
            // Reached only when no log dir was given; appContext must then be non-null or the !!
            // throws. The result is the files directory plus a "log" subfolder.
            logStoreDir = appContext!!.filesDir.absolutePath + File.separator + "log"
        }
    }
}
