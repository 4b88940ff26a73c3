/*
 * Turns the checked dialog indices into log type names, starts the upload of those types, and
 * always closes the activity afterwards.
 */
package com.iqiyi.pizza.log

import android.content.DialogInterface
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.videoedit.EditorPlayerController

class ConfirmClickListener(private val activity: LogUploadDialogActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val selectList = ArrayList<String>()
        activity.selectedTypes.forEach { selected ->
            when (selected) {
                // Index 0 stands for three log types at once, so checking it uploads the Main,
                // Publish and Camera directories.
                0 -> {
                    selectList.add("Main")
                    selectList.add("Publish")
                    selectList.add("Camera")
                }
                1 -> {
                    selectList.add("Edit")
                    // The edit engine's own log is uploaded as soon as this item is confirmed.
                    EditorPlayerController.uploadLog()
                }
                2 -> {
                    selectList.add("Puma")
                }
            }
        }
        // With nothing checked, no upload starts, but the activity still finishes below.
        if (selectList.size > 0) {
            HydraLogger.clearLoggerPaths()
            LogManager.uploadTypes(AppContext.sharedInstance, selectList)
        }
        activity.finish()
    }
}
