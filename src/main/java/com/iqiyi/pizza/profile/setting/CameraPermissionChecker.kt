/*
 * Camera permission checker that returns true on every call.
 */
package com.iqiyi.pizza.profile.setting

/**
 * 相机权限检查，目前总是返回 true。
 */
object CameraPermissionChecker: () -> Boolean {

    override fun invoke(): Boolean {
        return true
    }
}
