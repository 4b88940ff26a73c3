/*
 * Mirrors the engine's previewer state into the controller, then tells the controller's listener
 * the resulting state.
 */
package com.iqiyi.pizza.videoedit

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum
import com.iqiyi.nle_editengine.editengine.INLEPreviewerListener

class PreviewerStateListener(private val controller: EditorPlayerController): INLEPreviewerListener {
    /**
     * Waiting changes are not forwarded to onWaiting.
     */
    override fun OnWaiting(waiting: Boolean) {
        // no usage.
    }

    /**
     * A null or unmapped state leaves the controller's state as it was, yet the listener is still
     * called with that unchanged state.
     */
    override fun OnStateChanged(state: EditEngine_Enum.PreviewerState?) {
        when (state) {
            EditEngine_Enum.PreviewerState.PreviewerState_Prepared -> controller.setState(PlayState.Prepared)
            EditEngine_Enum.PreviewerState.PreviewerState_Playing -> controller.setState(PlayState.Playing)
            EditEngine_Enum.PreviewerState.PreviewerState_Pause -> controller.setState(PlayState.Pause)
            EditEngine_Enum.PreviewerState.PreviewerState_Complete -> controller.setState(PlayState.Complete)
            EditEngine_Enum.PreviewerState.PreviewerState_Stop -> controller.setState(PlayState.Stop)
            else -> {}
        }
        controller.getListener()?.onPlayerStateChanged(controller.getState())
    }
}
