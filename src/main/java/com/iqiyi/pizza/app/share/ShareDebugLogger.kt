/*
 * Connects the share library's debug logging to Logger2. It reports debug as always on and logs
 * one fixed message, whatever tag and message it is given.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.util2.Logger2
import com.velreren.share.delegate.IDebuglog

class ShareDebugLogger : IDebuglog {
    override fun isDebug(): Boolean {
        return true
    }

    override fun log(tag: String?, message: String?) {
        Logger2.debug(ShareDebugLogger::class.java, "PizzaApp : Application() : initShare")
    }

}
