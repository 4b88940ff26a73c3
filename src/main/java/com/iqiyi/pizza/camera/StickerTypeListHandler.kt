/*
 * Final step of the sticker load. It turns the type list into its names and passes them, with the
 * sticker map, to the sticker dialog.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.local.db.entities.StickerType
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher

class StickerTypeListHandler(private val parent: StickerListCallback) : (List<StickerType>, HashMap<String, List<Sticker>>) -> Unit {

    override fun invoke(stickerTypeList: List<StickerType>, resultStickerMap: HashMap<String, List<Sticker>>) {
        handleStickerTypes(stickerTypeList, resultStickerMap)
    }

    private fun handleStickerTypes(stickerTypeList: List<StickerType>, resultStickerMap: HashMap<String, List<Sticker>>) {
        val newStickerList = ArrayList<String>()
        // Names keep the order of stickerTypeList.
        stickerTypeList.forEach {
            newStickerList.add(it.chineseName)
        }
        // The dialog update runs on the main dispatcher. If getStickerDialog returns null, the
        // data is dropped.
        launchWithContext(mainDispatcher()) {
            getStickerDialog(parent.activity)?.run {
                loadStickers(newStickerList, resultStickerMap)
            }
        }
    }
}
