package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.local.db.entities.StickerType
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import kotlinx.coroutines.async

object StickerRepo {

    fun loadStickersByCategory(category: String, action: (stickers: List<Sticker>) -> kotlin.Unit) {
        // The fetch runs in the background. A continuation on the main dispatcher awaits it and
        // hands the result to action.
        val deferred = async(block = StickerFetchContinuation(category))
        launchWithContext(mainDispatcher(), block = StickersByTypeContinuation(deferred, action))
    }

    fun loadStickerById(id: Long, action: (sticker: Sticker?) -> kotlin.Unit) {
        val deferred = async(block = StickerByIdFetcher(id))
        launchWithContext(mainDispatcher(), block = StickerByIdContinuation(deferred, action))
    }

    fun loadStickerTypes(action: (stickers: List<StickerType>) -> kotlin.Unit) {
        val deferred = async(block = StickerTypesLoader())
        launchWithContext(mainDispatcher(), block = StickerTypesFetcher(deferred, action))
    }

    fun deleteSticker(sticker: Sticker) {
        // The returned Deferred is dropped, so callers get no completion or error signal. The same
        // holds for both save methods.
        async(block = StickerDeleteTask(sticker))
    }

    fun saveStickers(type: String, stickers: List<Sticker>) {
        async(block = StickersSaveTask(type, stickers))
    }

    fun saveStickerTypes(stickerTypes: List<StickerType>) {
        async(block = StickerTypesSaveTask(stickerTypes))
    }
}
