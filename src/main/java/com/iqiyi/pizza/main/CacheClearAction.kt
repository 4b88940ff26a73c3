/*
 * Ignores its string argument and asks PushClickHandler to register the app channel.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.pushclick.PushClickHandler

internal object CacheClearAction : (String) -> Unit {
    override fun invoke(p1: String) {
        PushClickHandler.registerAppChannel()
    }
}
