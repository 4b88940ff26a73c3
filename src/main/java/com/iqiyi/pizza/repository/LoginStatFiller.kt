/*
 * Marks a pingback parameter map as a login event, overwriting any existing ct value.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.Logger2

object LoginStatFiller : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(p: MutableMap<String, Any?>) {
        p["ct"] = "login"
        Logger2.debug(StatisticsReporter::class.java, "position isVisibleToUser: 00")
    }
}
