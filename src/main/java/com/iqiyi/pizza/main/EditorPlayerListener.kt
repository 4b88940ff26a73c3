package com.iqiyi.pizza.main

import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType

/**
 * The publish editor's listener while a draft is exported: the step the editor starts (draft or
 * encode) becomes the publish queue's progress mode, and progress states go to its
 * onExportProgress.
 */
internal class EditorPlayerListener(private val viewModel: PublishViewModel2) : EditorCallback {

    override fun onMessage(msg: String) {}

    override fun onWaiting(waiting: Boolean) {}

    override fun onError(code: Int, msg: String) {}

    override fun onProgressUpdate(current: Int, total: Int) {}

    override fun onFrameSize(width: Int, height: Int, rotation: Int) {}

    override fun onPlayerStateChanged(newState: PlayState) {}

    override fun onProgressStateChanged(progressType: ProcessState, state: Int) {
        viewModel.onExportProgress(progressType, state)
    }

    override fun onEditorEvent(progressType: ProgressType) {
        viewModel.progressMode = progressType
    }
}
