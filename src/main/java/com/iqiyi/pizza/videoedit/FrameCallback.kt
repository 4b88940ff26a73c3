/*
 * Declares the receiver of frames as raw bytes with size and time.
 */
package com.iqiyi.pizza.videoedit

interface FrameCallback {
    /**
     *  帧回调，RGB32格式
     */
    fun onFrame(data: ByteArray, width: Int, height: Int, frameTime: Long)
}
