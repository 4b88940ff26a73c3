package com.iqiyi.pizza.profile.setting

/**
 * Audio permission checker that returns true on every call.
 */
object AudioPermissionChecker: () -> Boolean {

    override fun invoke(): Boolean {
        return true
    }
}
