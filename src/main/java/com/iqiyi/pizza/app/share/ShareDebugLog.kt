/*
 * Hooks the share library's debug log into the app: each call writes one fixed line, ignoring tag
 * and message, and debug is always on.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.utils.debug
import com.velreren.share.delegate.IDebuglog

class ShareDebugLog : IDebuglog {
    override fun log(tag: String?, message: String?) {
        debug(javaClass, "PizzaApp : Application() : initShare")
    }

    override fun isDebug(): Boolean {
        return true
    }
}
