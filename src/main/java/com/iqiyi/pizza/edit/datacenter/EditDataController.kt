/*
 * Declares the edit-stage operations: filling or clearing frame bitmaps by position and replacing
 * or clearing the total list.
 */
package com.iqiyi.pizza.edit.datacenter

import android.graphics.Bitmap

import com.iqiyi.share.sdk.videoedit.model.Total

interface EditDataController {

    fun clearEditFrames()

    fun addEditFrame(position: Int, bitmap: Bitmap)

    fun setTotalList(totalList: List<Total>)

    fun clearTotalList()

    fun clearEditData()
}
