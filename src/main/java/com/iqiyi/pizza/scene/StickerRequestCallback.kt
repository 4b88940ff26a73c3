/*
 * Receives the sticker-category response for CameraViewModel2. On success it hands the list to
 * parseStickersFromServer and publishes the category names paired with the sticker map as
 * stickerData; errors and failures are only logged.
 */
package com.iqiyi.pizza.scene

import android.content.Context
import com.iqiyi.pizza.camera.CameraActivity
import com.iqiyi.pizza.data.model.StickerTypeDetail
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.util2.Logger2

/**
 * Sticker request callback
 */
class StickerRequestCallback internal constructor(
        private val viewModel: CameraViewModel2,
        context: Context
) : PizzaBaseCallback<List<StickerTypeDetail>>(context) {
    override fun onSuccess(list: List<StickerTypeDetail>?) {
        Logger2.debug(CameraActivity::class.java, "request all stickers success")
        // Set before parsing, so even a null list counts as loaded and later requestStickers calls
        // make no request.
        viewModel.stickersLoaded = true
        list?.let {
            // The lambda runs whenever parsing reports back, and each run replaces stickerData.
            viewModel.parseStickersFromServer(it) { stickerTypeList, resultStickerMap ->
                val names = arrayListOf<String>().also { list ->
                    stickerTypeList.forEach { type ->
                        list.add(type.chineseName)
                    }
                }
                viewModel.stickerData.value = names to resultStickerMap
            }
        }
    }

    override fun onError(code: String) {
        Logger2.debug(CameraActivity::class.java, "request all stickers fail: $code")
    }

    override fun onFailure(s: String?) {
        Logger2.debug(CameraActivity::class.java, "request all stickers fail")
    }
}
