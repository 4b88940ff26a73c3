package com.iqiyi.share.sdk.videoedit.model

import java.io.Serializable

/**
 * One overlay of an edit (a sticker with its subtitle timing), kept in EditData.totalList and saved
 * with the edit data. Its members come in with the overlay screens that read them.
 */
class Total : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
