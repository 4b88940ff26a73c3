package com.iqiyi.pizza.preview

import com.iqiyi.pizza.camera.view.PlayerPositionProvider

class CurrentPositionProvider(private val activity: EditPreviewActivity) : PlayerPositionProvider {

    /**
     * getClipCount returns the previewer's current time (GetTime), which is the playback position.
     */
    override val currentPosition: Int
        get() = activity.editorPlayerController.getClipCount()
}
