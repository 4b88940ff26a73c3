/*
 * Image loader handed to the share library. It fetches the bitmap at original size through Glide
 * and passes it to the listener. The work runs inside launchWithContext because Glide's
 * submit().get() blocks until the image is ready.
 */
package com.iqiyi.pizza.app.share

import android.content.Context
import android.graphics.BitmapFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.Logger
import com.velreren.share.delegate.IImageLoader
import com.velreren.share.net.OnImageLoaderListener

class ShareImageLoader : IImageLoader {
    override fun loadImage(context: Context?, imageUrl: String?, listener: OnImageLoaderListener?) {
        launchWithContext {
            // A null context returns without calling the listener at all.
            if (context != null) {
                val bitmap = try {
                    Glide.with(context)
                            .asBitmap()
                            .load(imageUrl)
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get()
                } catch (e: Exception) {
                    // Any loading exception, such as a null or unreachable URL, falls back to the
                    // launcher icon, so onLoadSuccess is called even when loading fails.
                    Logger.debug(this::class.java, e.message ?: "")
                    BitmapFactory.decodeResource(AppContext.sharedInstance.resources, R.mipmap.ic_launcher)
                }

                listener?.onLoadSuccess(imageUrl, bitmap)
            }
        }
    }
}
