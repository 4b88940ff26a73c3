/*
 * Declares the store's lifecycle: load data at app start, save it, reset it for a new edit, and
 * read the current clips.
 */
package com.iqiyi.pizza.edit.datacenter

import android.content.Context

import com.iqiyi.pizza.data.model.VideoEditModel

interface DataCenterController {

    /**
     * 一些数据的初始化
     */
    suspend fun onAppStart(context: Context)

    fun saveData()

    fun newEditStart(source: EditSource)

    fun getVideoList(): List<VideoEditModel>
}
