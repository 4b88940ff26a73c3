/*
 * Callback that logs the chosen speed level and passes it to the view controller's onSpeedChange;
 * invoke only delegates to setSpeedLevel.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import com.iqiyi.pizza.log.LogFacade

internal class SpeedLevelSelectionAction(private val videoCutDialog: MultiVideoCutDialog) : (Int) -> Unit {

    override fun invoke(level: Int) {
        setSpeedLevel(level)
    }

    fun setSpeedLevel(level: Int) {
        LogFacade.editInfo("MultiVideoCutDialog", "set speed level: $level")
        videoCutDialog.viewController.onSpeedChange(level)
    }

}
