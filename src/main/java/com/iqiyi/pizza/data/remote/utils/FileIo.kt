/*
 * Appends text to numbered files kept in one subdirectory per type under parent, and accepts only
 * the two types in the companion object. write checks the type and text, then getCurrentFile
 * chooses the target. It uses the cached file for that type, or else the highest-indexed file in
 * the listing. It moves to a file from newFile once the size limit is reached. Indices come from
 * the part of the name before the first dash. write and getCurrentFile are both synchronized on
 * the instance, so the per-type cache is only touched under that lock.
 */
package com.iqiyi.pizza.data.remote.utils

import com.iqiyi.pizza.util.childDirectory
import com.iqiyi.pizza.util2.Logger2
import java.io.File
import java.io.FilenameFilter
import java.io.IOException

/**
 * newFile gets the next index and the type; the name it returns must start with that index and a
 * dash, or logIndex reads it as 0.
 */
class FileIo(val parent: File,
             private val maxLen: Long,
             private val fileFilter: FilenameFilter,
             private var newFile: (newIndex: Int, type: String) -> File) {

    /**
     * Holds the last chosen file per type, so later writes reuse it without sorting the directory
     * listing.
     */
    private val currentFileMap = LinkedHashMap<String, File>()

    @Synchronized
    private fun getCurrentFile(type: String): File {

        val currentFile = currentFileMap[type]
        val fileList = getFileList(type)

        // Example: with maxLen 1000, a cached file of 1200 bytes named with index 3 makes the next
        // write go to newFile(4, type).
        val thisOne = if (currentFile != null && currentFile.exists()) {

            val len = currentFile.length()
            if (len <= this.maxLen) currentFile
            else {
                val newIndex = logIndex(currentFile) + 1
                newFile(newIndex, type)
            }

        } else {

            // No usable cached file: take the listed file with the highest index, since listFiles has no guaranteed order.
            val lastOne = if (fileList.isNotEmpty()) fileList.sortedBy { logIndex(it) }.last()
            else newFile(1, type)

            // 超大了: 新建
            if (lastOne.length() >= maxLen) {
                val newIndex = logIndex(lastOne) + 1
                newFile(newIndex, type)
            }
            else lastOne
        }
        currentFileMap[type] = thisOne

        return thisOne
    }

    /**
     * Takes the text before the first dash, so "12-b.log" gives 12; if that text is not a number,
     * the error is printed and the index counts as 0.
     */
    private fun logIndex(file: File): Int {

        val numString = file.name.split("-").first()

        var res = 0
        if (numString != null) {
            try {
                res = numString.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return res
    }

    fun getFileList(type: String): List<File> {

        val dir = parent.childDirectory(type)
        val unsortedList = dir.listFiles(fileFilter)

        // listFiles returns null when the directory is missing or unreadable; an empty list then
        // makes getCurrentFile start at newFile(1, type).
        return if (unsortedList == null) {
            Logger2.debug(FileIo::class.java, "listFiles == null, mParent: $dir")
            mutableListOf()
        } else unsortedList.asList()
    }

    @Throws(IOException::class)
    fun read(filename: String, type: String): String? {
        // An empty name returns null; otherwise the whole file is read, and IO errors propagate to
        // the caller.
        if (filename.isEmpty()) return null
        return File(parent.childDirectory(type), filename).readText()
    }

    @Synchronized
    fun write(log: String, type: String) {

        // Unknown types and empty text are dropped without a log entry.
        if (!checkType(type)) return
        if (log.isEmpty()) return

        // Failures while choosing or appending the file are logged and swallowed, so write does
        // not throw.
        kotlin.runCatching {
            getCurrentFile(type)?.appendText(log)
        }.onFailure {
            Logger2.warn(FileIo::class.java, "runSafe", it)
        }
    }

    private fun checkType(type: String) = type == PB_PATH_B || type == PB_PATH_ACT


    companion object {
        const val PB_PATH_B = "b"
        const val PB_PATH_ACT = "act"

    }
}
