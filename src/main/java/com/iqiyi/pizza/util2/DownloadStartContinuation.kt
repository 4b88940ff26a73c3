/*
 * Signals a download's start to the listener, if one is given.
 */
package com.iqiyi.pizza.util2

fun downloadStart(listener: DownloadListener2?) {
    listener?.onStart()
}
