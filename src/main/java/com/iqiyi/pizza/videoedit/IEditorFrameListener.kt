/*
 * Callback pair receiving a requested frame's bytes, or an error.
 */
package com.iqiyi.pizza.videoedit

interface IEditorFrameListener {
    fun onFrameLoad(data: ByteArray?, requestWidth: Int, requestHeight: Int, timeStamp: Long)
    fun onError()
}
