/*
 * Reports a cancelled download to an optional listener as onError.
 */
package com.iqiyi.pizza.util2

fun downloadCancel(listener: DownloadListener2?) {
    listener?.onError()
}
