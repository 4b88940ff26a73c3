/*
 * Callbacks for a bitmap at a given position, for completion of all frames, and for a load error.
 */
package com.iqiyi.pizza.app.listener

import android.graphics.Bitmap

interface OnFrameLoadListener {

    fun onFrameLoad(position: Int, bitmap: Bitmap)

    fun onFrameLoadAll()

    fun onLoadErr()
}
