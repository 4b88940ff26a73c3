/*
 * Network callback for the full sticker list. On success it marks stickers as loaded and hands the
 * list to loadStickerTypes, with StickerTypeListHandler as the next step.
 */
package com.iqiyi.pizza.camera

import android.content.Context
import com.iqiyi.pizza.data.model.StickerTypeDetail
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util2.Logger2

class StickerListCallback(val activity: CameraActivity, context: Context) : PizzaBaseCallback<List<StickerTypeDetail>>(context) {
    override fun onSuccess(data: List<StickerTypeDetail>?) {
        Logger2.debug(CameraActivity::class.java, "request all stickers success")
        // Set before the null check, so a successful response with null data still counts as
        // loaded.
        setStickersLoaded(activity, true)

        data?.let {
            loadStickerTypes(activity, it, StickerTypeListHandler(this))
        }
    }

    /**
     * Failure and error only log, and the loaded flag is left unset.
     */
    override fun onFailure(errorMsg: String?) {
        Logger2.debug(CameraActivity::class.java, "request all stickers fail")
    }

    override fun onError(code: String) {
        Logger2.debug(CameraActivity::class.java, "request all stickers fail: $code")
    }
}
