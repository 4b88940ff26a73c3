/*
 * Holds a sticker type's id, typeIndex and chineseName, and toString prints all three fields.
 */
package com.iqiyi.pizza.data.local.db.entities

data class StickerType(var id: Long,
                       var typeIndex: String,
                       var chineseName:String
){
    override fun toString(): String {
        return "StickerType(id=$id, typeIndex=$typeIndex, chineseName=$chineseName)"
    }
}
