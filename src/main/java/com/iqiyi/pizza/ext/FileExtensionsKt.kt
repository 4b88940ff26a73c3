/*
 * Small helpers on java.io.File: create or delete paths only when needed, build MediaStore video
 * values, sum sizes recursively, read a header line plus the block after it, and hash contents to
 * lowercase hex MD5. md5 passes its digest bytes to the private hex formatter, and getChildDir
 * relies on createDirIfNotExist.
 */
package com.iqiyi.pizza.ext

import android.content.ContentValues
import android.provider.MediaStore
import android.util.Pair

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.security.MessageDigest

fun File.createDirIfNotExist() {
    if (!exists()) {
        mkdirs()
    }
}

fun File.deleteIfExist() {
    if (exists()) {
        delete()
    }
}

/**
 * All three date columns get the same timestamp, and the MIME type is fixed whatever the file's
 * extension.
 */
fun File.toVideoContentValues(date: Long): ContentValues {
    val values = ContentValues().apply {
        put(MediaStore.Video.Media.TITLE, name)
        put(MediaStore.Video.Media.DISPLAY_NAME, name)
        put(MediaStore.Video.Media.MIME_TYPE, "video/3gp")
        put(MediaStore.Video.Media.DATE_TAKEN, date)
        put(MediaStore.Video.Media.DATE_MODIFIED, date)
        put(MediaStore.Video.Media.DATE_ADDED, date)
        put(MediaStore.Video.Media.DATA, absolutePath)
        put(MediaStore.Video.Media.SIZE, length())
    }
    return values
}

/**
 * Directories are summed recursively, and a directory whose listing returns null counts as 0.
 */
fun File.getFileSize(): Long {
    return if (!isDirectory) {
        length()
    } else {
        var size: Long = 0
        val flist = listFiles()
        flist?.forEach {
            size += it.getFileSize()
        }
        size
    }
}

/**
 * Returns the first line and the following lines up to the first blank one.
 */
fun File.split(): Pair<String, String>? {
    // For a file "a\nb\nc\n\nd" the result is ("a", "b\nc\n"), because each kept line gets "\n"
    // appended. The result is null if the file is missing, is empty or reading throws.
    val builder = StringBuilder()
    var result: Pair<String, String>? = null
    if (this.exists()) {
        var fileReader: FileReader? = null
        var buffReader: BufferedReader? = null
        try {
            fileReader = FileReader(this)
            buffReader = BufferedReader(fileReader)
            val firstLine = buffReader.readLine()
            if (firstLine != null) {
                var line: String? = buffReader.readLine()
                while (!line.isNullOrEmpty()) {
                    builder.append(line).append("\n")
                    line = buffReader.readLine()
                }
                result = Pair.create(firstLine, builder.toString())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            fileReader?.closeFinally()
            buffReader?.closeFinally()
        }
    }
    return result
}

fun File.getChildDir(dirName: String): File {
    // mkdirs inside createDirIfNotExist also creates any missing parent directories.
    val file = File(this.absolutePath + File.separator + dirName)
    file.createDirIfNotExist()
    return file
}

@Throws(IOException::class)
fun File.md5(): String {
    val buff = ByteArray(1024)
    var len: Int
    var algorithm: MessageDigest? = null
    var stream: FileInputStream? = null
    try {
        // Any exception, including a missing file, is caught and gives an empty string instead of
        // a digest. The stream is closed either way.
        algorithm = MessageDigest.getInstance("MD5")
        stream = FileInputStream(this.path)
        len = stream.read(buff, 0, 1024)
        while (len != -1) {
            algorithm!!.update(buff, 0, len)
            len = stream.read(buff, 0, 1024)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    } finally {
        stream?.close()
    }
    return bytesToHex(algorithm!!.digest())
}

private fun bytesToHex(bytes: ByteArray?): String {
    if (bytes == null || bytes.isEmpty()) {
        return ""
    }
    val md5StrBuff = StringBuilder("")
    for (i in bytes.indices) {
        // Masking with 0xFF maps signed bytes to 0..255, so byte -1 gives "ff" and not "ffffffff".
        // Values below 16 get a leading zero, so 10 becomes "0a".
        val bt = bytes[i].toInt() and 0xFF
        if (Integer.toHexString(bt).length < 2) {
            md5StrBuff.append(0)
        }
        md5StrBuff.append(Integer.toHexString(bt))
    }
    return md5StrBuff.toString()
}
