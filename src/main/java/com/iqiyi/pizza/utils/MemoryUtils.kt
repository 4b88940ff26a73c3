/*
 * Reports total and free space for shared external storage and for the internal data partition,
 * each taken from StatFs as block size times block count. The String functions format the byte
 * count for display using AppContext, and the ByMB functions return a plain Long.
 */
package com.iqiyi.pizza.utils

import android.os.Environment
import android.text.format.Formatter
import com.iqiyi.pizza.app.AppContext

object MemoryUtils {
    fun getSDTotalSize(): String {
        // getExternalStorageDirectory is the primary shared storage, which on many devices sits on
        // internal flash rather than a removable card.
        val path = Environment.getExternalStorageDirectory().path
        val stat = android.os.StatFs(path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return Formatter.formatFileSize(AppContext, blockSize * totalBlocks)
    }

    fun getSDAvailableSize(): String {
        val path = Environment.getExternalStorageDirectory().path
        val stat = android.os.StatFs(path)
        val blockSize = stat.blockSizeLong
        // availableBlocksLong counts only blocks available to the app, which can be fewer than all
        // free blocks.
        val availableBlocks = stat.availableBlocksLong
        return Formatter.formatFileSize(AppContext, blockSize * availableBlocks)
    }

    /**
     * SD卡剩余空间，返回MB
     */
    fun getSDAvailableSizeByMB(): Long {
        val path = Environment.getExternalStorageDirectory().path
        val stat = android.os.StatFs(path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // Divides by 1,000,000 rather than 1,048,576 and truncates, so 4096-byte blocks times
        // 250,000 free blocks gives 1,024,000,000 bytes, returned as 1024.
        return blockSize * availableBlocks / 1000000
    }

    fun getRomTotalSize(): String {
        // The data directory is the internal partition, so these figures do not depend on external
        // storage.
        val path = Environment.getDataDirectory().path
        val stat = android.os.StatFs(path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return Formatter.formatFileSize(AppContext, blockSize * totalBlocks)
    }

    fun getRomAvailableSize(): String {
        val path = Environment.getDataDirectory().path
        val stat = android.os.StatFs(path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        return Formatter.formatFileSize(AppContext, blockSize * availableBlocks)
    }

    /**
     * ROM剩余空间，返回MB
     */
    fun getRomAvailableSizeByMB(): Long {
        val path = Environment.getDataDirectory().path
        val stat = android.os.StatFs(path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        return blockSize * availableBlocks / 1000000
    }
}
