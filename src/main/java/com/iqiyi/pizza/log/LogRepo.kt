/*
 * Creates one debug-level log4j file per log type under the configured store directory, and later
 * uploads those type directories. init must run first, because it stores the Application, stamps a
 * session timestamp and configures the default types. Later calls reuse the stored logConfig and
 * timestamp.
 */
package com.iqiyi.pizza.log

import android.app.Application
import org.apache.log4j.Level
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object LogRepo {
    private lateinit var application: Application
    internal lateinit var logConfig: LogConfig
    /**
     * Set by initLogUuid and put into every file name, so types configured later share the
     * session's timestamp until initLogUuid runs again.
     */
    private var logTimestamp: String = ""
    private val defaultTypeList = mutableListOf<String>("Main", "Publish", "Puma", "Camera", "Edit", "Debug", "Patch")

    fun init(app: Application, logConfig: LogConfig) {
        application = app
        initLogUuid()
        configLogger(logConfig)
    }

    fun initLogUuid() {
        logTimestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE).format(Date())
    }

    fun configLogger(logConfig: LogConfig) {
        this.logConfig = logConfig
        configLogger(defaultTypeList)
    }

    fun configLogger(typeList: List<String>) {
        LogUtils.initLog4jConfigur()
        for (type in typeList) {
            configureTypeLog(type)
        }
    }

    private fun configureTypeLog(type: String) {
        if (!File(logConfig.storeDir).exists()) {
            File(logConfig.storeDir).mkdirs()
        }

        val logDir = logConfig.storeDir + File.separator + type + File.separator
        if (!File(logDir).exists()) {
            File(logDir).mkdirs()
        }

        // Type "Edit" gives
        // storeDir/Edit/Pizza_edit_log_userId_deviceId_deviceModel_timestamp.txt. This reads the
        // lateinit logConfig, so configLogger(typeList) fails unless init or
        // configLogger(LogConfig) has run.
        val logFileName = logDir + "Pizza_" +
                type.toLowerCase() + "_log_" +
                logConfig.userId + "_" +
                logConfig.deviceId + "_" +
                logConfig.deviceModel + "_" +
                logTimestamp + ".txt"

        LogUtils.configureLog(logFileName, type, Level.DEBUG)
    }

    fun uploadLogs() {
        uploadLogs(defaultTypeList)
    }

    fun uploadLogs(typeList: List<String>) {
        typeList.forEach({
            // Each type is uploaded as its own directory under storeDir, the same directories
            // configureTypeLog creates.
            LogUtils.uploadLogFile(application, logConfig.storeDir + File.separator + it, true)
        })
    }

    fun getLogCofig(): LogConfig {
        return logConfig
    }
}
