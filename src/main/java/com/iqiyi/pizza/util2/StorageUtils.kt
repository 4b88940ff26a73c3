package com.iqiyi.pizza.util2

import android.os.Environment
import android.os.StatFs

/**
 * Reports free space on the data partition and on the primary external storage, and whether that
 * storage is mounted.
 */
object StorageUtils {

    /** Whether external storage is mounted and writable. */
    fun isSdCardAvailable(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    fun getInternalFreeMb(): Long {
        val path = Environment.getDataDirectory().path
        val statFs = StatFs(path)
        val blockSize = statFs.blockSizeLong
        val availableBlocks = statFs.availableBlocksLong
        // Divides by 1,000,000, not 2^20: 250,000 free 4096-byte blocks give 1,024,000,000 bytes,
        // returned as 1024.
        return blockSize * availableBlocks / 1000000
    }

    fun getExternalFreeMb(): Long {
        val path = Environment.getExternalStorageDirectory().path
        val statFs = StatFs(path)
        val blockSize = statFs.blockSizeLong
        val availableBlocks = statFs.availableBlocksLong
        return blockSize * availableBlocks / 1000000
    }
}
