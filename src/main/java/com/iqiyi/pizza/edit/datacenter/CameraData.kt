/*
 * Holds camera-stage state: recorded clips, a music track chosen before recording, and a filter
 * index, all with mutable defaults.
 */
package com.iqiyi.pizza.edit.datacenter

import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel

data class CameraData(
        var cameraVideoList: List<VideoEditModel> = ArrayList(),
        var preSelectMusic: MusicEditModel? = null,
        var cameraFilterIndex: Int = 0)
