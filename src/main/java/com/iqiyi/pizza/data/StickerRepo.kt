/*
 * Wraps StickerLocalDataSource reads and writes behind callbacks. Each read starts its query with
 * async, then awaits the result inside launch(getUI()) and passes it to the caller's action. Each
 * write is only started with async and returns at once. Nothing awaits a write, so the caller gets
 * no result or completion signal, and nothing here orders a later read after an earlier write.
 */
package com.iqiyi.pizza.data

import com.iqiyi.pizza.data.datasource.StickerLocalDataSource
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.local.db.entities.StickerType
import com.iqiyi.pizza.ext.getUI
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.async

object StickerRepo {

    fun getStickers(action: (stickers: List<Sticker>) -> Unit) {
        val stickers = async {
            StickerLocalDataSource.getAllStickers()
        }

        launch(getUI()) {
            action(stickers.await())
        }
    }

    fun getStickersByType(category: String, action: (stickers: List<Sticker>) -> Unit) {
        val stickers = async {
            StickerLocalDataSource.getStickersByType(category)
        }

        launch(getUI()) {
            action(stickers.await())
        }
    }

    fun getStickerById(id: Long, action: (sticker: Sticker) -> Unit) {
        val sticker = async {
            StickerLocalDataSource.getStickerById(id)
        }

        launch(getUI()) {
            // A null result skips action entirely, so the caller is never called back for that id.
            sticker.await()?.let(action)
        }
    }

    fun getStickerTypes(action: (stickerTypes: List<StickerType>) -> Unit) {
        val stickerTypes = async {
            StickerLocalDataSource.getAllStickerTypes()
        }

        launch(getUI()) {
            action(stickerTypes.await())
        }
    }

    /**
     * Returns before the insert finishes, so any failure is not seen by the caller.
     */
    fun insertSticker(sticker: Sticker) {
        async {
            StickerLocalDataSource.insert(sticker)
        }
    }

    fun insertAllStickers(stickers: List<Sticker>) {
        async {
            StickerLocalDataSource.insertAllStickers(stickers)
        }
    }

    /**
     * Only the type string and list are passed on; what replacing means is left to
     * StickerLocalDataSource.
     */
    fun replaceStickersByType(type: String, stickers: List<Sticker>) {
        async {
            StickerLocalDataSource.replaceStickersByType(type, stickers)
        }
    }

    fun replaceAllStickerTypes(stickerTypes: List<StickerType>) {
        async {
            StickerLocalDataSource.replaceAllStickerTypes(stickerTypes)
        }
    }
}
