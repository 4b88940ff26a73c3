package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.local.db.entities.StickerType
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.ext.async

object StickerRepo {

    fun loadStickersByCategory(category: String, action: (stickers: List<Sticker>) -> kotlin.Unit) {
        // The fetch runs in the background. A continuation on the main dispatcher awaits it and
        // hands the result to action.
        val deferred = async { fetchStickers(category) }
        launchWithContext(mainDispatcher()) { deferred.stickersByTypeBlock(action) }
    }

    fun loadStickerById(id: Long, action: (sticker: Sticker?) -> kotlin.Unit) {
        val deferred = async { StickerByIdFetcher(this, id).fetch() }
        launchWithContext(mainDispatcher()) { StickerByIdContinuation(this, deferred, action).run() }
    }

    fun loadStickerTypes(action: (stickers: List<StickerType>) -> kotlin.Unit) {
        val deferred = async { StickerTypesLoader(this).load() }
        launchWithContext(mainDispatcher()) { StickerTypesFetcher(this, deferred, action).run() }
    }

    fun deleteSticker(sticker: Sticker) {
        // Despite the name, this stores the sticker (its callers pass one with a new local path).
        // The returned Deferred is dropped, so callers get no completion or error signal. The same
        // holds for both save methods.
        async { insertSticker(sticker) }
    }

    fun saveStickers(type: String, stickers: List<Sticker>) {
        async { replaceStickersByType(type, stickers) }
    }

    fun saveStickerTypes(stickerTypes: List<StickerType>) {
        async { replaceAllStickerTypes(stickerTypes) }
    }
}
