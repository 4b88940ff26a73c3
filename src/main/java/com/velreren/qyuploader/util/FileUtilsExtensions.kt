/*
 * File extensions that compute a file's or directory's total size recursively and a file's MD5 as
 * lowercase hex; JvmName exposes them to Java as FileUtilsKt. md5 streams the file in 1024-byte
 * blocks into the digest and formats the result with the private bytesToHexString.
 */
@file:JvmName("FileUtilsKt")

package com.velreren.qyuploader.util

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

private fun bytesToHexString(src: ByteArray?): String {
    val stringBuilder = StringBuilder("")
    // Null or empty input gives an empty string.
    if (src == null || src.isEmpty()) {
        return ""
    }
    for (element in src) {
        // Masking with 0xFF maps negative bytes into the range 0..255 before formatting.
        val v: Int = (element.toInt()) and 0xFF
        val hv = Integer.toHexString(v)
        // Integer.toHexString drops leading zeros, so values below 16 get a '0' prefix; for
        // example, 10 becomes "0a".
        if (hv.length < 2) {
            stringBuilder.append(0)
        }
        stringBuilder.append(hv)
    }
    return stringBuilder.toString()
}

/**
 * 获取文件或文件夹的大小
 */
fun File.getFileSize(): Long {
    var size: Long = 0
    if (!isDirectory) {
        size = this.length()
    } else {
        // listFiles may return null, and orEmpty makes that case count as size 0.
        val flist = this.listFiles()
        for (file in flist.orEmpty()) {
            size += file.getFileSize()
        }
    }
    return size
}

fun File.md5(): String {
    val buffer = ByteArray(1024)
    var fis: FileInputStream? = null
    try  {
        val md5 = MessageDigest.getInstance("MD5")
        fis = FileInputStream(this.path)
        var len = fis.read(buffer, 0, 1024)
        while (len != -1) {
            md5.update(buffer, 0, len)
            len = fis.read(buffer, 0, 1024)
        }
        val bytes = md5.digest()
        return bytesToHexString(bytes)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        fis?.close()
    }
    // Any failure while reading is printed, and an empty string is returned.
    return ""
}
