/*
 * Called when the draft save finishes; it ignores the result string and discards the activity's
 * edit data.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.cache2.VideoEditDraftManager

class StickerSelectCallback(private val parent: ShootCloseAction) : (String) -> Unit {
    override fun invoke(result: String) {
        VideoEditDraftManager.getInstance().discardEditData(parent.activity)
    }
}
