package com.iqiyi.pizza.util2

import com.iqiyi.pizza.data.local.ChannelProperties

object PackageUtils {
    /** The callers' name for this object. */
    val instance: PackageUtils get() = this

    /**
     * The result comes entirely from ChannelProperties.
     */
    /** A debug build is any package that is not the online one. */
    fun isDebugMode(): Boolean = !isOnlinePackage()

    fun isOnlinePackage(): Boolean {
        return ChannelProperties.isOnlinePackage
    }
}
