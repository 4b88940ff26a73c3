/*
 * Passes a download failure to the listener's onError; a null listener is ignored.
 */
package com.iqiyi.pizza.util2

fun downloadError(listener: DownloadListener2?) {
    listener?.onError()
}
