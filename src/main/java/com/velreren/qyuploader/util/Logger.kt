/*
 * Keeps one append-only text log per app id and ships older logs to a server. Calling init creates
 * a timestamped file under the log store's business folder and records its path in
 * currentActiveFiles, which e, d and i look up to append lines. init then starts a background
 * upload of the same folder. Uploading runs only on Wi-Fi or Ethernet and skips every file still
 * in currentActiveFiles. For each other file, the upload prunes empty, leftover .gz and over-age
 * files, gzips each survivor beside itself, posts the .gz, and deletes the original only after an
 * HTTP 200.
 */
package com.velreren.qyuploader.util

import android.os.Process
import android.util.Log
import com.velreren.qyuploader.common.EnvironmentInfo
import com.velreren.qyuploader.net.ServerAddr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.velreren.basecore.io.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPOutputStream

object Logger {
    private const val TAG = "PublishLog"
    private const val BUSINESS = "mix"
    private const val LOG_TYPE = "Publish"
    private const val EXT = ".gz"
    /**
     * Files whose last-modified day is more than this many days back, by getDeltaDays, are deleted
     * before upload.
     */
    private const val LOG_FILE_SAVE_DAYS = 7// 文件保存的天数
    /**
     * Maps app id to the absolute path of its current log file. A second init for the same id
     * replaces the entry, so the earlier file is no longer protected and becomes eligible for
     * upload and deletion.
     */
    private var currentActiveFiles: MutableMap<String, String> = ConcurrentHashMap()

    fun init(appId: String) {
        val userLogFileDir = File(EnvironmentInfo.logStoreDir, BUSINESS)
        if (!userLogFileDir.exists()) {
            userLogFileDir.mkdirs()
        }

        // The name carries seconds-resolution time, so two inits for one app id within the same
        // second give the same name. In that case createNewFile leaves the existing file in place,
        // and later lines are appended to it.
        val mixLogFileName = "${BUSINESS}_${EnvironmentInfo.getUserId(appId)}_${appId}_${EnvironmentInfo.deviceId}_${EnvironmentInfo.deviceModel}_${getInitTime()}.txt"
        val mixLogFile = File(userLogFileDir, mixLogFileName)
        mixLogFile.createNewFile()
        val mixLogPath = mixLogFile.absolutePath
        currentActiveFiles[appId] = mixLogPath
        val mixLogFileDirPath = File(EnvironmentInfo.logStoreDir, BUSINESS).absolutePath
        // Upload runs in a coroutine, so init returns before any pruning or upload happens.
        uploadLogFile(mixLogFileDirPath, true)// 尝试上传日志目录中的日志
    }

    fun e(appId: String, tag: String, msg: String?) {
        // Throws unless init has already run for this app id. Each line is formatted as time,
        // thread id, type, level and tag, then appended.
        if (currentActiveFiles.isNotEmpty() && !currentActiveFiles[appId].isNullOrEmpty()) {
            FileUtils.writeFile(
                "${getLogTime()} ${Process.myTid()} $LOG_TYPE  ERROR - [$tag] $msg\n",
                currentActiveFiles[appId],
                true
            )
        } else
            throw Exception("Logger not initialized")
    }

    @Throws(Exception::class)
    fun d(appId: String, tag: String, msg: String?) {
        if (currentActiveFiles.isNotEmpty() && !currentActiveFiles[appId].isNullOrEmpty()) {
            FileUtils.writeFile(
                "${getLogTime()} ${Process.myTid()} $LOG_TYPE  DEBUG - [$tag] $msg\n",
                currentActiveFiles[appId],
                true
            )
        } else
            throw Exception("Logger not initialized")
    }

    fun i(appId: String, tag: String, msg: String?) {
        if (currentActiveFiles.isNotEmpty() && !currentActiveFiles[appId].isNullOrEmpty()) {
            FileUtils.writeFile(
                "${getLogTime()} ${Process.myTid()} $LOG_TYPE  INFO - [$tag] $msg\n",
                currentActiveFiles[appId],
                true
            )
        } else
            throw Exception("Logger not initialized")
    }

    private fun getLogTime(): String {
        return SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.CHINESE
        ).format(Date(System.currentTimeMillis()))
    }

    private fun getInitTime(): String {
        return SimpleDateFormat(
            "yyyyMMddHHmmss",
            Locale.CHINESE
        ).format(Date(System.currentTimeMillis()))
    }


    /**
     * clearLog is passed through to decide whether a source file is deleted after a successful
     * upload.
     */
    private fun uploadLogFile(dirPath: String, clearLog: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            val netType = NetworkUtils.getNetType(EnvironmentInfo.appContext)
            Log.d(TAG, "net type = $netType")
            if (netType == NetworkUtils.NET_TYPE_WIFI || netType == NetworkUtils.NET_TYPE_ETHERNET) {
                uploadLogFileInternal(dirPath, clearLog)
            } else {
                Log.w(TAG, "Non-Wifi or Non-Ethernet network, skip upload")
            }
        }
    }

    /**
     * @param clean 是否删除日志文件
     */
    private fun uploadLogFileInternal(dirPath: String, clean: Boolean) {
        Log.d(TAG, "Start to upload mix upload log files")
        val files: Array<File>? = getUploadFiles(dirPath)
        if (files.isNullOrEmpty()) {
            return
        }
        for (file in files) {
            handleZipAndUploadFile(file, clean)
        }
    }

    /**
     * 日志是否是当前文件
     * 日志文件保存的时间
     * 日志是否已经打包压缩
     *
     */
    private fun getUploadFiles(dirPath: String): Array<File>? {
        val dirFile = File(dirPath)
        if (!dirFile.exists() || currentActiveFiles.isEmpty()) {
            return null
        }
        // walk is recursive, but the later cleanup passes use listFiles, which sees only top-level
        // entries, including the active files.
        var files: ArrayList<File> = dirFile.walk().filter { it.isFile && !currentActiveFiles.containsValue(it.absolutePath) }.toCollection(ArrayList())
        // Only non-active files can be deleted here for being zero length.
        removeEmptyFile(files.toTypedArray())
        removeGzipFile(dirFile.listFiles())
        removeOutdatedFile(dirFile.listFiles())
        // Re-scanned after the deletions, so the result holds only files that still exist and are
        // not active.
        files = dirFile.walk().filter { it.isFile && !currentActiveFiles.containsValue(it.absolutePath) }.toCollection(ArrayList())
        return files.toTypedArray()
    }

    /**
     * 功能说明：删除空文件
     *
     * @param files
     */
    private fun removeEmptyFile(files: Array<File>) {
        if (files.isNullOrEmpty()) {
            return
        }
        for (logFile in files) {
            if (logFile.isFile && logFile.exists() && logFile.length() == 0L) {
                Log.d(TAG, "delete empty file = ${logFile.name}")
                logFile.delete()
            }
        }
    }

    private fun removeGzipFile(files: Array<File>) {
        if (files.isNullOrEmpty()) {
            return
        }
        for (logFile in files) {
            if (logFile.isFile && logFile.exists() && logFile.name.endsWith(EXT)) {
                Log.d(TAG, "delete zip file = ${logFile.name}")
                logFile.delete()
            }
        }
    }

    /**
     * 功能说明：删除过期文件
     *
     * @param files
     */
    private fun removeOutdatedFile(files: Array<File>) {
        if (files.isNullOrEmpty()) {
            return
        }
        // Sorting orders the files by age. Each file is still judged on its own.
        files.sortBy {
            it.lastModified()
        }
        val currentTime = System.currentTimeMillis()
        for (logFile in files) {
            if (logFile.isFile && logFile.exists()) {
                val days = getDeltaDays(logFile.lastModified(), currentTime)
                // A negative delta means the file's modification day is later than today. Such
                // files are deleted as well.
                if (days > LOG_FILE_SAVE_DAYS || days < 0) {
                    Log.d(TAG, "delete old file = ${logFile.name}")
                    logFile.delete()
                }
            }
        }
    }

    /**
     * 获取两日期相隔天数（按每年 365 天估算）
     *
     * @param oldTime 较小的时间
     * @param newTime 较大的时间
     * @return 相隔天数，同一天为 0
     */
    private fun getDeltaDays(oldTime: Long, newTime: Long): Int {
        val calendar = Calendar.getInstance()

        // 获取前一个时间 所在年
        calendar.timeInMillis = oldTime
        val oldYear = calendar.get(Calendar.YEAR)
        // 今年的第几天
        val oldDay = calendar.get(Calendar.DAY_OF_YEAR)

        // 获取后一个时间 所在年
        calendar.timeInMillis = newTime
        val newYear = calendar.get(Calendar.YEAR)
        val newDay = calendar.get(Calendar.DAY_OF_YEAR)
        Log.d(TAG, " oldYear = $oldYear  oldDay = $oldDay")
        Log.d(TAG, " newYear = $newYear  newDay = $newDay")
        // Example: an old day-of-year of 360 and a new day-of-year of 3 in the following year give
        // 1*365 + (3-360) = 8, which is past the 7-day limit. Leap years are ignored, so a span
        // across one can be off by one day.
        return (newYear - oldYear) * 365 + (newDay - oldDay)

    }

    private fun handleZipAndUploadFile(logFile: File?, clearLog: Boolean) {
        if (logFile == null || !logFile.isFile || !logFile.exists()) {
            return
        }
        Log.d(TAG, "add zip file = ${logFile.name}")
        // Writes the file's path plus ".gz" next to the original. If compression fails, gzipFile
        // deletes that output, the existence check below fails, and the file is left for a later
        // run.
        gzipFile(logFile)
        val zipFile = File(logFile.path + EXT)
        if (zipFile.exists() && zipFile.isFile) {
            val success = upLoadFileToServer(zipFile)
            // The compressed copy is removed whether or not the upload succeeded. Only the
            // original is kept for a retry.
            zipFile.delete()
            if (success && clearLog) {
                // 删除原日志文件
                Log.d(TAG, "delete log file = ${logFile.name}")
                logFile.delete()
            }
        }
    }

    private fun upLoadFileToServer(logFile: File): Boolean {
        val headerMap: MutableMap<String, String> = HashMap<String, String>()
        headerMap["File-Name"] = logFile.name
        // Declares the body as gzip-encoded. doPostUpload sends the .gz bytes unchanged.
        headerMap["Content-Encoding"] = "gzip"
        val response = doPostUpload(ServerAddr.getLogUrl(), logFile, headerMap)
        if (response != null) {
            Log.d(TAG, "result = $response logFIle = ${logFile.name}")
        } else {
            Log.e(TAG, "result = null logFIle = ${logFile.name}")
            return false
        }
        // Success means exactly status 200. The body is closed so the connection is released.
        val code = response.code()
        response.body()?.close()
        return code == 200
    }

    private fun gzipFile(file: File?) {
        if (file == null || !file.exists() || !file.isFile) {
            return
        }
        try {
            compress(file, false)
        } catch (e: Exception) {
            e.printStackTrace()
            File(file.path + EXT).delete()
        }
    }

    private const val BUFFER = 1024

    @Throws(Exception::class)
    fun compress(file: File, delete: Boolean) {
        FileInputStream(file).use { fis ->
            FileOutputStream(file.path + EXT).use { fos ->
                compress(fis, fos)
                // The stream was already closed by compress(is, os), because closing a
                // GZIPOutputStream closes the stream under it.
                fos.flush()
            }
        }
        if (delete) {
            file.delete()
        }
    }

    @Throws(Exception::class)
    fun compress(`is`: InputStream, os: OutputStream) {
        val gos = GZIPOutputStream(os)
        var count: Int
        val data = ByteArray(BUFFER)
        count = `is`.read(data, 0, BUFFER)
        while (count != -1) {
            gos.write(data, 0, count)
            count = `is`.read(data, 0, BUFFER)
        }
        // finish writes the gzip trailer. Without it, the output would be an incomplete archive.
        gos.finish()
        gos.flush()
        gos.close()
    }

    /**
     * Builds a fresh OkHttpClient for every call and runs the request synchronously on the
     * caller's thread. An IOException is printed and yields null, which the caller treats as
     * failure.
     */
    private fun doPostUpload(url: String, logFile: File, header: Map<String, String>): Response? {
        val body: RequestBody = RequestBody.create(MediaType.parse("application/zip"), logFile)
        val requestBuilder = Request.Builder()
        for (entry in header.entries) {
            requestBuilder.addHeader(entry.key, entry.value)
        }
        val request: Request = requestBuilder.url(url) //添加请求的路径
            .post(body)
            .build()
        val mOkHttpClient: OkHttpClient = OkHttpClient().newBuilder().build()
        var response: Response? = null
        try {
            response = mOkHttpClient.newCall(request).execute()
            Log.d(TAG, "e = ${response.code()}")
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return response
    }


}
