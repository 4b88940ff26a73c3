/*
 * Holds one editing session's state in a mutable data class, where each section object defaults to
 * a fresh instance.
 */
package com.iqiyi.pizza.edit.datacenter

import java.util.UUID

data class PizzaEditData(
        var id: String = UUID.randomUUID().toString(),
        var type: Int,
        var appVersionCode: Int = 2004005,
        var cameraData: CameraData = CameraData(),
        var localVideoData: LocalVideoData = LocalVideoData(),
        var localImageData: LocalImageData = LocalImageData(),
        var editData: EditData = EditData(),
        var effectData: EffectData = EffectData(),
        var overlayData: OverlayData = OverlayData(),
        var publishData: PublishData = PublishData()
)
