package com.iqiyi.pizza.crash

import android.content.Context
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.player.core.PlayerManager
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.videoedit.EditorPlayerController
import passport.core.PassportUtils
import com.qualafen.crashreporter.CrashReporter
import com.qualafen.crashreporter.generic.CrashReportParamsBuilder
import com.qualafen.crashreporter.generic.ICrashCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * All three methods go through CrashReporter.getInstance(); init passes it the builder config and the application
 * context, and report and setPatchVersion pass their arguments straight to it.
 */
object CrashManager {

    //直接初始化sdk
    fun init(context: Context) {
        val version = ChannelProperties.versionName
        Logger2.debug(CrashManager::class.java, "initXCrash, version: $version")
        val initBuilder = CrashReportParamsBuilder()
        initBuilder.setLogSize(1000)
        initBuilder.setAnrEnable(true)
        initBuilder.setCrashLimit(10)
        initBuilder.setMkey(ChannelProperties.getChannelKey())
        initBuilder.setPf("2")
        initBuilder.setP("22")
        initBuilder.setP1("270")
        // A null user id becomes an empty string, so the builder never receives null.
        initBuilder.setPu(PassportUtils.getUserId() ?: "") // userId
        // This is "2.7.1" only for online packages and "debug" otherwise; see
        // ChannelProperties.versionName.
        initBuilder.setV(version)      // appVersion
        initBuilder.setBv("8")
        initBuilder.setCallback(CrashCallback())            // callback
        initBuilder.enableFullLog(true)
        initBuilder.setLogSize(500)
        val initConfig = initBuilder.build()
        // The application context is passed so the SDK never keeps a reference to an Activity
        // given as context.
        CrashReporter.getInstance().init(context.applicationContext, initConfig)
    }

    fun report(throwable: Throwable, module: String, tag: String, level: String, detail: String) {
        CrashReporter.getInstance().reportBizError(throwable, module, tag, level, detail)
    }

    fun setPatchVersion(patchVersion: String) {
        CrashReporter.getInstance().setPatchVersion(patchVersion)
    }

    private class CrashCallback : ICrashCallback {
        /**
         * Logs the whole report, then each top-level key. A value that cannot be read as a string
         * only prints a stack trace, so the remaining keys are still logged.
         */
        override fun onCrash(json: JSONObject, issueType: Int, message: String) {
            val crashInfo = json.toString()
            Logger2.error(CrashCallback::class.java, "PizzaCrashCallback::onCrash:$crashInfo type: $issueType")
            val it = json.keys()
            while (it.hasNext()) {
                val key = it.next() as String
                try {
                    val value = json.getString(key)
                    Logger2.error(javaClass, "crash key: $key    value:$value")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Only issue types 1, 2 and 3 get a labelled line. Other types appear only in the dump
            // above.
            when (issueType) {
                1 -> Logger2.error(CrashCallback::class.java, "Native crash: $message")
                2 -> Logger2.error(CrashCallback::class.java, "crash ANR: $message")
                3 -> Logger2.error(CrashCallback::class.java, "crash message: $message")
            }
        }

        override fun getAppData(process: String, logcatFilesDir: Boolean, logcatSystem: Int): JSONObject {
            val data = JSONObject()
            /* app info */
            data.put("flavor", "")
            // These build fields are fixed literals. They must be kept in step with versionName
            // and fullVersionName in ChannelProperties by hand.
            data.put("buildHash", "d5b21c9")
            data.put("buildVersion", "8")
            data.put("channelId", ChannelProperties.getChannelKey())
            data.put("versionCode", 2070100)
            data.put("versionName", "2.7.1")
            // Despite its key, nleLog holds the editor clip count, not a log.
            data.put("nleLog", EditorPlayerController.getClipCount())
            if (logcatFilesDir) {
                // The player log is attached only when the Boolean argument is true.
                data.put("pumaLog", PlayerManager.instance.mctoPlayerLog)
            }
            return data
        }

        /**
         * Always returns false.
         */
        override fun disableUploadCrash(): Boolean = false
    }

}
