package com.iqiyi.pizza.app.callback

import android.graphics.Bitmap

/**
 * Callback class for image loading.
 */
interface ImageLoadCallback {

    fun onLoadStart()

    /**
     * index says which image finished; bitmap may be null.
     */
    fun onLoadComplete(index: Int, bitmap: Bitmap)

    fun onLoadFailed()

}
