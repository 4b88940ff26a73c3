/*
 * Function object that sets the pingback parameter "t" to 6 in a mutable map, replacing any
 * earlier value.
 */
package com.iqiyi.pizza.repository

internal object PingbackTypeSetter : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(map: MutableMap<String, Any?>) = addPingbackType(map)

    fun addPingbackType(map: MutableMap<String, Any?>) {
        with(map) { put("t", 6) }
    }
}
