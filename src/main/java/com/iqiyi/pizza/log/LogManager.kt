/*
 * Sets up one file logger per configured log type and uploads the per-type directories under
 * storeDir. start must run first, because it stores the config every other method reads; until
 * then they do nothing or return null. Each type gets its own subdirectory. The file names created
 * in one call all end with the same 14-digit timestamp.
 */
package com.iqiyi.pizza.log

import android.content.Context
import org.apache.log4j.Level
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogManager {

    private var currentConfig: LogConfig? = null

    private fun formatTimestamp(date: Date): String {
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE).format(date)
    }

    @JvmStatic
    fun getUploadUrl(): String? = currentConfig?.uploadUrl

    @JvmStatic
    fun updateUserIdAndUpload(userId: String?) {
        currentConfig?.let { cfg ->
            val timestamp = formatTimestamp(Date())
            // userId is mutable, so the new value goes into every file name created from here on;
            // this method only opens new log files and uploads nothing.
            cfg.userId = userId
            cfg.typeList.forEach { type: String -> initFileLogger(timestamp, type) }
        }
    }

    @JvmStatic
    fun start(logConfig: LogConfig) {
        val timestamp = formatTimestamp(Date())
        currentConfig = logConfig
        HydraLogger.initLogcatAppender()
        logConfig.typeList.forEach { type: String ->
            initFileLogger(timestamp, type)
        }
    }

    /**
     * 上传所有类型
     */
    @JvmStatic
    fun uploadAllTypes(context: Context) {
        currentConfig?.typeList?.let { uploadTypes(context, it) }
    }

    /**
     * 上传指定类型
     */
    @JvmStatic
    fun uploadTypes(context: Context, typeList: List<String>) {
        currentConfig?.let { cfg ->
            typeList.forEach { type: String ->
                val dir = File(cfg.storeDir, type)
                HydraLogger.upload(context, dir.absolutePath, true)
            }
        }
    }

    private fun initFileLogger(timestamp: String, type: String) {
        currentConfig?.run {
            val dir = File(storeDir, type)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // A null userId appears as the text null in the name.
            val file = File(dir, "${business}_${type.toLowerCase()}_log_${userId}_${deviceId}_${deviceModel}_${timestamp}.txt")
            HydraLogger.setupLogger(file.absolutePath, type, Level.DEBUG)
        }
    }
}
