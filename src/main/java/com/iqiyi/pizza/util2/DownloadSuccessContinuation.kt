/*
 * Signals a finished download to the listener, if one is given.
 */
package com.iqiyi.pizza.util2

fun downloadSuccess(listener: DownloadListener2?) {
    listener?.onSuccess()
}
