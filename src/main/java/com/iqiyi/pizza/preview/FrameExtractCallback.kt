/*
 * Publishes each extracted frame bitmap, by index, to MvDataObservable; load start and failure do
 * nothing.
 */
package com.iqiyi.pizza.preview

import android.graphics.Bitmap
import com.iqiyi.pizza.app.callback.ImageLoadCallback
import com.iqiyi.pizza.cache2.MvDataObservable
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher

class FrameExtractCallback : ImageLoadCallback {
    override fun onLoadStart() {}

    override fun onLoadComplete(index: Int, bitmap: Bitmap) {
        // Publishing always runs on the main dispatcher, whatever thread delivered the bitmap.
        launchWithContext(mainDispatcher()) {
            MvDataObservable.instance.setFrame(index, bitmap)
        }
    }

    override fun onLoadFailed() {}
}
