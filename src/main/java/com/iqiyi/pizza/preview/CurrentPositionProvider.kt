package com.iqiyi.pizza.preview

import com.iqiyi.pizza.camera.view.PlayerPositionProvider

class CurrentPositionProvider(private val activity: EditPreviewActivity) : PlayerPositionProvider {

    /**
     * Reports the controller's clip count as the position value.
     */
    override val currentPosition: Int
        get() = activity.editorPlayerController.getClipCount()
}
