package com.iqiyi.pizza.editdata

import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel

/**
 * CameraData
 */
data class CameraData(val cameraVideoList: MutableList<VideoEditModel> = ArrayList(), val preSelectMusic: MusicEditModel? = null, val cameraFilterIndex: Int = 0)
