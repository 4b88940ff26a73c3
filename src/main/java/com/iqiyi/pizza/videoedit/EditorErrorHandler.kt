/*
 * Logs each edit engine error, then passes its code and message to the controller's listener when
 * one is set.
 */
package com.iqiyi.pizza.videoedit

import com.iqiyi.nle_editengine.editengine.INLEErrorHandler
import com.iqiyi.pizza.log.LogFacade

/**
 * editengine error report
 */
internal class EditorErrorHandler(private val controller: EditorPlayerController) : INLEErrorHandler {
    override fun OnError(error: Int, msg: String) {
        LogFacade.editDebug("EditorPlayerController", "on nle error: $error, msg: $msg")
        controller.getListener()?.onError(error, msg)
    }

}
