/*
 * Typed content whose notification, generic in T, is assigned after construction.
 */
package com.iqiyi.pizza.data.model

class KeplerContent<T>(
        val itype: String,
        val version: String,
        val msg: String) {

    var notification: NotificationMessage<T>? = null
}
