/*
 * On any change, reloads the dialog's data with true and the current speedLevel, ignoring the
 * posted value.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.arch.lifecycle.Observer

internal class ProgressRefreshObserver(private val videoCutDialog: MultiVideoCutDialog) : Observer<Float> {

    override fun onChanged(f: Float?) {
        videoCutDialog.initData(true, videoCutDialog.speedLevel)
    }
}
