package com.iqiyi.pizza.data.model

import com.iqiyi.pizza.data.local.db.entities.Sticker

/**
 * Pair of videoName,audioName,stickerName
 *
 * @property index fragment index
 */
data class SceneConfigFragment(
    var index: Int,
    var videoName: String? = null,
    var audioName: String? = null,
    var stickerName: String? = null,
    var stickerInfo: Sticker? = null
)
