/*
 * Merges one sticker type's freshly fetched stickers with the copies stored in the database, saves
 * them, and records them in a map shared by all types. One instance is run per type, and the
 * shared map's size is what signals completion.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.model.StickerTypeDetail
import com.iqiyi.pizza.repository.StickerRepo
import com.iqiyi.pizza.util2.MediaFileUtils
import kotlin.jvm.internal.Ref

class StickerMergeCallback(private val stickers: List<Sticker>, private val stickerTypeDetail: StickerTypeDetail,
                           private val resultList: ArrayList<String>, private val sizeRef: Ref.IntRef,
                           private val stickerMap: HashMap<String, List<Sticker>>,
                           private val typeList: List<StickerTypeDetail>,
                           private val onComplete: (resultList: ArrayList<String>,
                                                    stickerMap: HashMap<String, List<Sticker>>) -> Unit) : (List<Sticker>) -> Unit {
    override fun invoke(dbStickerListInType: List<Sticker>) {
        updateStickers(dbStickerListInType)
    }

    private fun updateStickers(dbStickerListInType: List<Sticker>) {
        stickers.forEachIndexed { i, sticker ->
            val index = dbStickerListInType.indexOfFirst {
                it.id == sticker.id
            }
            if (index >= 0) {
                val localSticker = stickers[i]
                localSticker.isInCollection = dbStickerListInType[index].isInCollection
                localSticker.isLocalNew = dbStickerListInType[index].isLocalNew
                // A changed arUrl means the stored file is stale, so the path is set to "" and the
                // old file is deleted. If the URL is the same, the stored path is kept only if the
                // file still exists, and otherwise it becomes null.
                if (localSticker.arUrl != dbStickerListInType[index].arUrl) {
                    localSticker.localPath = ""
                    MediaFileUtils.deletePath(dbStickerListInType[index].localPath)
                } else {
                    localSticker.localPath = dbStickerListInType[index].localPath
                        .let { if (MediaFileUtils.isFileExists(it)) it else null }
                }
            }
        }

        StickerRepo.saveStickers(stickerTypeDetail.typeIndex, stickers)
        // Keyed by chineseName, so two types sharing a name take one slot.
        stickerMap[stickerTypeDetail.chineseName] = stickers
        // onComplete fires only once the map holds one entry per type. For example, with 3 types
        // it fires on the third distinct name, and never if names repeat.
        if (stickerMap.size == typeList.size) {
            onComplete.invoke(resultList, stickerMap)
        }
    }
}
