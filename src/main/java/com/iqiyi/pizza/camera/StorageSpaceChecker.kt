/*
 * Reports enough storage when either the external or the internal free size reaches 300, and logs
 * both sizes first. For example, external 120 and internal 450 still returns true.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.StorageUtils

/**
 * 存储容量检查
 */
object StorageSpaceChecker {

    /**
     * 检查是否有足够的存储空间
     */
    fun hasEnoughStorage(): Boolean {
        val sdAvailableSize = StorageUtils.getExternalFreeMb()
        Logger2.info(this@StorageSpaceChecker::class.java, "sdAvailableSize: $sdAvailableSize")

        val romAvailableSize = StorageUtils.getInternalFreeMb()
        Logger2.info(this@StorageSpaceChecker::class.java, "romAvailableSize: $romAvailableSize")
        return sdAvailableSize >= 300 || romAvailableSize >= 300
    }
}
