/*
 * Runs when one sticker type's database stickers arrive. It merges their local state into the
 * applied stickers, saves them for that type and records them in the shared stickerMap. The
 * caller's callback fires only once the map holds as many entries as typeList has types.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.model.StickerTypeDetail
import com.iqiyi.pizza.data.local.db.entities.StickerType
import kotlin.jvm.internal.Ref
import com.iqiyi.pizza.repository.StickerRepo
import com.iqiyi.pizza.util2.MediaFileUtils

internal class StickerSyncCallback(
        private val applyDbStickers: List<Sticker>,
        private val typeDetail: StickerTypeDetail,
        private val resultList: List<StickerType>,
        private val ref: Ref.LongRef,
        private val stickerMap: HashMap<String, List<Sticker>>,
        private val typeList: List<StickerTypeDetail>,
        private val callback: (List<StickerType>, HashMap<String, List<Sticker>>) -> Unit
) : (List<Sticker>) -> Unit {
    override fun invoke(dbStickerListInType: List<Sticker>) {
        applyDbStickers.forEachIndexed { index, sticker ->
            val dbIndex = dbStickerListInType.indexOfFirst { it.id == sticker.id }
            if (dbIndex >= 0) {
                applyDbStickers[index].isInCollection = dbStickerListInType[dbIndex].isInCollection
                applyDbStickers[index].isLocalNew = dbStickerListInType[dbIndex].isLocalNew
                // 本地文件不存在时不保留路径
                applyDbStickers[index].localPath = dbStickerListInType[dbIndex].localPath.takeIf {
                    MediaFileUtils.isFileExists(it)
                }
            }
        }
        StickerRepo.saveStickers(typeDetail.typeIndex, applyDbStickers)
        // The map is keyed by chineseName, so a repeated name overwrites an entry and does not
        // raise the count.
        stickerMap[typeDetail.chineseName] = applyDbStickers
        // 所有类型设置完毕后，通知UI更新
        if (stickerMap.size == typeList.size) {
            callback.invoke(resultList, stickerMap)
        }
    }
}
