/*
 * Holds edit-stage state: merged clips, music chosen after recording, two volumes, frame bitmaps
 * by slot, an SDK total list and a draft string.
 */
package com.iqiyi.pizza.edit.datacenter

import android.graphics.Bitmap

import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel
import com.iqiyi.share.sdk.videoedit.model.Total

data class EditData(
        var mergeVideoList: MutableList<VideoEditModel> = ArrayList(),
        var postSelectMusic: MusicEditModel? = null,
        var videoVolume: Int = 100,
        var musicVolume: Int = 100,
        var editFrames: MutableList<Bitmap?> = arrayListOf(),
        var totalList: MutableList<Total> = ArrayList(),
        var nleDraft: String = "")
