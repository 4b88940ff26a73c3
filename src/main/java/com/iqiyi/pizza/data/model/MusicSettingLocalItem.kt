/*
 * Serializable holder for one local audio entry's metadata, plus a startPos that begins at 0 and
 * is set after construction.
 */
package com.iqiyi.pizza.data.model

import java.io.Serializable

class MusicSettingLocalItem(
        var displayName: String?,
        var title: String?,
        var artist: String?,
        var data: String?,
        var id: Long,
        var duration: Long,
        var mineType: String?
) : Serializable {

    var startPos: Long = 0

    companion object {

        private const val serialVersionUID = 6269067988874970304L
    }
}
