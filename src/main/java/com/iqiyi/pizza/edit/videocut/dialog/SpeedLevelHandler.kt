/*
 * Callback that takes a speed level, logs it under the SingleVideoCutDialog tag and passes it to
 * the dialog's applySpeedLevel.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import com.iqiyi.pizza.log.LogFacade

internal class SpeedLevelHandler(private val dialog: SingleVideoCutDialog) : (Int) -> Unit {
    override fun invoke(speed: Int) {
        LogFacade.editInfo("SingleVideoCutDialog", "set speed level: $speed")
        dialog.applySpeedLevel(speed)
    }
}
