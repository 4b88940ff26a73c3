/*
 * Declares setters through which the camera stage hands its clip list and chosen music to the data
 * store.
 */
package com.iqiyi.pizza.edit.datacenter

import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.VideoEditModel

interface CameraDataController {

    fun setCameraVideoList(videoList: List<VideoEditModel>)

    fun setPreselectMusic(musicModel: MusicModel)
}
