/*
 * Turns engine task progress into onProgressStateChanged calls on the controller's listener,
 * skipped when no listener is set.
 */
package com.iqiyi.pizza.videoedit

import com.iqiyi.nle_editengine.editengine.INLEProgressListener

class EditorProgressListener(private val controller: EditorPlayerController)  : INLEProgressListener {
    override fun OnProgress(progress: Int) {
        controller.getListener()?.onProgressStateChanged(ProcessState.STATE_PROCESS, progress)
    }

    override fun OnEnd(success: Boolean) {
        // The state value is 1 on success and 0 on failure.
        controller.getListener()?.onProgressStateChanged(ProcessState.STATE_END, if (success) 1 else 0)
    }

    override fun OnStart() {
        controller.getListener()?.onProgressStateChanged(ProcessState.STATE_START, 0)
    }
}
