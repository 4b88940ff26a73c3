/*
 * Plain value holder for edit state: merged clips, chosen music, video and music volumes (both 100
 * by default), frame bitmaps, the Total list and a draft string.
 */
package com.iqiyi.pizza.editdata

import android.graphics.Bitmap
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel
import com.iqiyi.share.sdk.videoedit.model.Total

data class EditData(
        val mergeVideoList: MutableList<VideoEditModel> = ArrayList(),
        val postSelectMusic: MusicEditModel? = null,
        val videoVolume: Int = 100,
        val musicVolume: Int = 100,
        val editFrames: MutableList<Bitmap> = ArrayList(),
        val totalList: MutableList<Total> = ArrayList(),
        val nleDraft: String = ""
)
