package com.velreren.qyuploader.util

import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.io.File
import java.io.RandomAccessFile
import java.util.Locale

object FileUtils {
    // 判断文件是否存在
    fun isFileExist(path: String?): Boolean {
        // A null or empty path is rejected before File is built, since File(null) would throw.
        if (TextUtils.isEmpty(path)) return false
        val file = File(path)
        // Directories count as not existing.
        return file.exists() && file.isFile
    }

    // 判断文件是否为空
    fun isFileNotEmpty(path: String?): Boolean {
        return isFileExist(path) && File(path).length() > 0
    }

    // 判断文件是否为空
    fun isFileEmpty(path: String?): Boolean {
        // Also true for missing paths and directories, not only for zero-length files.
        return !isFileNotEmpty(path)
    }

    /**
     * Delegates to the File extension, so a directory path gives the summed size of its contents.
     */
    fun getFileSize(path: String): Long {
        val file = File(path)
        return file.getFileSize()
    }

    fun getMimeType(file: File): String {
        val suffix = getSuffix(file)
        return if (suffix != null) {
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix)
            if (type == null || type.isEmpty()) {
                "file/*"
            } else type
        } else "file/*"
    }

    private fun getSuffix(file: File?): String? {
        if (file == null || !file.exists() || file.isDirectory) {
            return null
        }
        val fileName = file.name
        if ("" == fileName) {
            return null
        }
        // A trailing dot would produce an empty suffix, so it is treated as having none.
        if (fileName.endsWith(".")) {
            return null
        }
        // Uses the last dot, so "a.tar.gz" yields the suffix "gz".
        val index = fileName.lastIndexOf(".")
        return if (index == -1) {
            null
        } else fileName.substring(index + 1).lowercase(Locale.US)
    }

    /**
     * 以 byte 形式返回文件指定区间的分片
     * @param index 第 i 个分片, 从 0 开始
     * @param size 分片大小, 单位: byte; 最后一个分片的大小没到 size 时, 返回拿到的最终大小
     * @return null for nothing
     */
    fun getFileSliceByIndex(file: File, index: Int, size: Int): FileSliceByteArray? {
        // A negative index or a non-positive size yields null rather than an exception.
        if (index < 0 || size <= 0) {
            return null
        }
        // The multiplication is done in Long to avoid Int overflow: index 3000 with a size of
        // 1048576 gives 3145728000, which is beyond the Int range.
        val step = index * size.toLong()
        // An index whose offset is at or past the end of the file gives null.
        return if (step >= file.length()) {
            null
        } else {
            var accessFile: RandomAccessFile? = null
            try {
                accessFile = RandomAccessFile(file, "r")
                // For example, a 2500-byte file with size 1000 and index 2 gives step 2000,
                // realSize 500, and a slice covering 2000 to 2500.
                val realSize = minOf(size.toLong(), file.length() - step)
                // The array is realSize long, so a shorter last slice holds only the file's bytes.
                val bytes = ByteArray(realSize.toInt())
                accessFile.seek(step)
                accessFile.read(bytes)
                FileSliceByteArray(bytes, step, step + realSize)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                // The file is closed on both the success and the failure path.
                accessFile?.close()
            }
        }
    }

    /**
     * end is exclusive, so end - start equals bytes.size.
     */
    data class FileSliceByteArray(var bytes: ByteArray, var start: Long, var end: Long) {
        /**
         * Overridden because the generated data class equality would compare arrays by reference
         * rather than by content.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FileSliceByteArray

            if (!bytes.contentEquals(other.bytes)) return false
            if (start != other.start) return false
            return end == other.end
        }

        override fun hashCode(): Int {
            var result = bytes.contentHashCode()
            result = 31 * result + start.hashCode()
            result = 31 * result + end.hashCode()
            return result
        }
    }
}
