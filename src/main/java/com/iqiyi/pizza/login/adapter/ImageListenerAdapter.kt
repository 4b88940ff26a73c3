/*
 * Bridges the image loader's listener to the passport SDK's. Both callbacks pass their arguments
 * straight through, and a null SDK listener turns each callback into a no-op.
 */
package com.iqiyi.pizza.login.adapter

import android.graphics.Bitmap

import com.iqiyi.passportsdk.callback.PsdkCallbackListener

import org.velreren.basecore.imageloader.AbstractImageLoader

class ImageListenerAdapter(private val listener: PsdkCallbackListener.ImageListener?)
    : AbstractImageLoader.ImageListener {

    override fun onErrorResponse(errorCode: Int) {
        listener?.onErrorResponse(errorCode)
    }

    override fun onSuccessResponse(bitmap: Bitmap, url: String) {
        listener?.onSuccessResponse(bitmap, url)
    }

}
