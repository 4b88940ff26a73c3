/*
 * Maps CoRecordVideoEditModel to CoRecordItem and back, singly or for whole lists; fields map one
 * to one, so a round trip keeps uuid and flags.
 */
package com.iqiyi.pizza.edit.corecord.data

import com.iqiyi.pizza.data.model.CoRecordVideoEditModel

fun fromCoRecordVideoEditModel(coRecordVideoEditModel: CoRecordVideoEditModel): CoRecordItem {
    return CoRecordItem(
            videoEditModel = coRecordVideoEditModel.model,
            fromUser = coRecordVideoEditModel.fromUser,
            selected = coRecordVideoEditModel.selected,
            uuid = coRecordVideoEditModel.uuid

    )
}

fun List<CoRecordVideoEditModel>.toCoRecordItemList(): List<CoRecordItem> {
    return map { fromCoRecordVideoEditModel(it) }
}

fun List<CoRecordItem>.toCoRecordVideoEditModelList(): List<CoRecordVideoEditModel> {
    return map { it.toCoRecordVideoEditModel() }
}
