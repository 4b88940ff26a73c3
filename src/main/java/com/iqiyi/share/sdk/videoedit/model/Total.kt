package com.iqiyi.share.sdk.videoedit.model

import java.io.Serializable

/**
 * One overlay of an edit: the text sticker, when it shows (its subtitle timing) and the index of
 * the style it was made with; kept in EditData.totalList and saved with the edit data.
 */
class Total : Serializable {
    var totalSticker = Sticker()
    var totalSubtitle = Subtitle()
    var totalIndex = 0

    companion object {
        private const val serialVersionUID = 1L
    }
}
