/*
 * Buffers report strings on disk per type and uploads them in batches. Each write appends the
 * entry plus a comma to a file that was opened with "[", then checks the first listed file of that
 * type. Once that file reaches MAX_LENGTH bytes, a coroutine on a dedicated thread closes its text
 * into a JSON array, sends it and deletes it on success. init must run first: until then manager
 * is null, so read returns null and write and uploads do nothing.
 */
package com.iqiyi.pizza.data.remote

import android.content.Context
import com.iqiyi.pizza.data.remote.utils.FileIo
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.childDirectory
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.delay
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import java.io.File
import java.io.FilenameFilter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * 将需要上报的信息存入本地
 */
object PingbackStore {
    /**
     * Byte threshold compared with file.length() before uploading; it is also handed to FileIo.
     */
    private const val MAX_LENGTH = 14000L

    private const val PREFIX = "PB"

    private val FORMAT = SimpleDateFormat("yyMMddHHmmss", Locale.CHINA)

    private val uploadTask = newSingleThreadContext(PingbackStore::class.java.name)

    private val requester: StatisticsRequester = StatisticsRequester.create()

    private var manager: FileIo? = null

    fun init(context: Context) {
        val pingbackDir = AppDirectories.getPingbackDir(context)
        if (!pingbackDir.exists()) {
            pingbackDir.mkdirs()
        }
        if (PingbackStore.manager == null) {
            // New files get names made of PB, a twelve-digit timestamp, then -0007 for id 7, and
            // the listing filter keeps only names starting with PB.
            PingbackStore.manager = FileIo(pingbackDir, MAX_LENGTH, FilenameFilter({ _, name ->
                name.startsWith(PREFIX)}),  { id, subDir ->
                val file = File(pingbackDir.childDirectory(subDir),
                        PREFIX + FORMAT.format(Date()) + String.format("-%04d", id))
                file.writeText("[")
                file
            })
        }
    }

    @Throws(IOException::class)
    fun read(filename: String, type: String): String? = manager?.read(filename, type)

    /**
     * 存文件的时候在文件外面加个中括号
     * 将String写入好了
     */
    //"[aa, bb, cc]"
    fun write(log: String, type: String) {
        // Entries accumulate as [a,b, and buildJsonArray later turns that into [a,b].
        manager?.write("$log,", type)
        batchUpload(type)
    }

    private fun batchUpload(type: String) {
        val size = manager?.getFileList(type)?.size ?: 0
        if (size <= 0) {
            return
        }
        GlobalScope.launch(uploadTask) {
            while ((manager?.getFileList(type)?.size ?: 0) > 0) {
                val fileList = getFileList(type)
                val file = fileList[0]
                //单个文件存储达到MAX_LENGTH的时候，进行批量上报
                //每次只上报一个文件
                if (file.length() < MAX_LENGTH) {
                    // Files under the threshold wait for more writes; only full ones are sent.
                    break
                }
                val fileText = file.readText()
                val jsonString = buildJsonArray(fileText)
                if (uploadPingback(jsonString, type)) {
                    val deleted = file.delete()
                    Logger2.debug(this::class.java, "batchUpload, delete it: $deleted")
                    delay(3000) // 每次上报成功后延时3秒再上报下一个文件
                } else {
                    // A failed upload keeps the file, and the next write retries it.
                    break
                }
            }
        }

    }

    // 需要将最后面的逗号去掉，然后加上]，变成JsonArray字符串
    internal fun buildJsonArray(fileText: String): String? {
        runCatching {
            if (fileText.isNotEmpty()) {
                // Drops the last character, the trailing comma, and closes the array. The return
                // leaves buildJsonArray itself because runCatching is inline. Empty text gives
                // null.
                return "${fileText.substring(0, fileText.lastIndex)}]"
            }
        }.exceptionOrNull()?.let {
            Logger2.error(PingbackStore::class.java, "runSafe", it)
        }
        return null
    }

    // 读取目录下的文件列表
    internal fun getFileList(child: String): List<File> {
        return try {
            manager?.getFileList(child) ?: ArrayList()
        } catch (ex: Exception) {
            ArrayList()
        }
    }

    internal fun uploadPingback(jsonString: String?, child: String): Boolean {
        // Null or empty JSON counts as success, so the caller deletes the file without sending it.
        if (jsonString.isNullOrEmpty()) {
            return true
        }
        return try {
            // Type act goes to the act endpoint and every other type to pingback; execute blocks
            // the upload thread until the response arrives.
            return if (child == "act") {
                requester.act(jsonString).execute().isSuccessful
            } else {
                requester.pingback(jsonString).execute().isSuccessful
            }
        } catch (ex: Exception) {
            false
        }
    }
}
