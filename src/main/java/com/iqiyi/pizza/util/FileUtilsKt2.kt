/*
 * Provides java.io.File helpers: creating and deleting paths, summing sizes recursively, and
 * MD5-hashing file contents into lowercase hex. computeMd5 streams the file through MessageDigest
 * and hands the digest to toHexString.
 */
package com.iqiyi.pizza.util

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

fun File.ensureDirectory() {
    if (!exists()) {
        mkdirs()
    }
}

fun File.deleteIfExists() {
    if (exists()) {
        delete()
    }
}

fun File.computeSize(): Long {
    if (!isDirectory) {
        return length()
    }
    var size = 0L
    // listFiles returns null for unreadable directories, and orEmpty makes those count as zero
    // bytes.
    for (file in listFiles().orEmpty()) {
        size += file.computeSize()
    }
    return size
}

fun File.computeMd5(): String {
    var inputStream: FileInputStream? = null
    val bytes = ByteArray(1024)
    return try {
        val md5 = MessageDigest.getInstance("MD5")
        inputStream = FileInputStream(this.path)
        var bytesRead = inputStream.read(bytes, 0, bytes.size)
        while (bytesRead != -1) {
            md5.update(bytes, 0, bytesRead)
            bytesRead = inputStream.read(bytes, 0, bytes.size)
        }
        toHexString(md5.digest())
    } catch (e: Exception) {
        // Any error, such as a missing file, is logged and yields an empty string; the finally
        // block still closes the stream.
        e.printStackTrace()
        ""
    } finally {
        inputStream?.close()
    }
}

fun File.childDirectory(dirName: String) = File(this.absolutePath + File.separator + dirName).apply {
    this.ensureDirectory()
}

private fun toHexString(bytes: ByteArray?): String {
    var hexStr = ""
    val hexString = StringBuilder(hexStr)
    if (bytes != null && bytes.isNotEmpty()) {
        for (byte in bytes) {
            val hex = byte.toInt() and 0xFF
            val strHex = Integer.toHexString(hex)
            // Single-digit values are padded, so byte 0x0A becomes "0a" rather than "a".
            if (strHex.length < 2) {
                hexString.append(0)
            }
            hexString.append(strHex)
        }
        hexStr = hexString.toString()
    }
    return hexStr
}

/** The object form CacheSizeCoroutine references (FileUtilsKt2::computeSize). */
object FileUtilsKt2 {
    fun computeSize(file: File): Long = file.computeSize()
}
