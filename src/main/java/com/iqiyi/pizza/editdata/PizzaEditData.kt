/*
 * Aggregates the sections of one edit session. Only type must be supplied; id defaults to a new
 * random UUID on each construction, and each section gets its own fresh default object.
 */
package com.iqiyi.pizza.editdata

import java.util.UUID

data class PizzaEditData(
        val id: String = UUID.randomUUID().toString(),
        val type: Int,
        val appVersionCode: Int = 2070100,
        val cameraData: CameraData = CameraData(),
        val localVideoData: LocalVideoData = LocalVideoData(),
        val localImageData: LocalImageData = LocalImageData(),
        val editData: EditData = EditData(),
        val effectData: EffectData = EffectData(),
        val overlayData: OverlayData = OverlayData(),
        val publishData: PublishData = PublishData()
)
